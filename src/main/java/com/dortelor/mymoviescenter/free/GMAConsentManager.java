package com.dortelor.mymoviescenter.free;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Wraps the User Messaging Platform consent SDK: asks for consent when it is needed, tells whether
 * ads may be requested and shows the privacy options form. One instance serves the whole app and
 * holds only the application context.
 */
public class GMAConsentManager {

    private static GMAConsentManager instance;
    private final ConsentInformation consentInformation;

    /**
     * Called once consent gathering ends. formError is null when it ended normally, otherwise it
     * tells why the update or the form failed. Called on the main thread.
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(@Nullable FormError formError);
    }

    private GMAConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static GMAConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GMAConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reflects the consent stored so far, so it can be true before gatherConsent ends when consent
     * was given in an earlier session.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * True when the user must be offered a way to change the consent choice (the ad choices item).
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Updates the consent information, then loads and shows the consent form if the user still has
     * to answer it. The listener hears once: after the form is dismissed (or was not needed), or
     * with the error of a failed update.
     */
    public void gatherConsent(final Activity activity, final OnConsentGatheringCompleteListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        consentInformation.requestConsentInfoUpdate(activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(@Nullable FormError formError) {
                                // Consent has been gathered, or the form failed to load or show.
                                listener.consentGatheringComplete(formError);
                            }
                        });
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                        listener.consentGatheringComplete(requestConsentError);
                    }
                });
    }

    /**
     * Shows the form where the user can change the consent choice; the listener hears when it is
     * dismissed, with the error if it could not be shown.
     */
    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }
}
