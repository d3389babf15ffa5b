// Stand-in for the User Messaging Platform (consent) form, which no registry here serves: only its
// dismissal listener, told when a form closes (formError null when it closed normally).
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
