package com.dortelor.mymoviescenter.free;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * The drawer's "more" items: feedback mail, rating and sharing the app, the app's terms of use and
 * privacy policy, and the FAQ. Every action leaves the app through an Intent except the FAQ, which
 * is a dialog.
 */
public class More {

    /**
     * The app's own pages. example.com marks them as placeholders, like the feedback address in
     * the strings; they must be replaced by the published pages.
     */
    public static final String TERMS_OF_USE_URL = "https://www.example.com/terms-of-use";
    public static final String PRIVACY_POLICY_URL = "https://www.example.com/privacy-policy";
    private static final String MARKET_DETAILS_URL = "market://details?id=";
    private static final String PLAY_STORE_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    private Context context;

    public More(Context context){
        this.context = context;
    }

    /**
     * Opens a mail to the feedback address through the user's choice of mail app. The body starts
     * with the installed version, so each report says which build it is about.
     */
    public void feedback(){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Only mail apps handle the mailto scheme.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.Email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) + " - " +
                context.getResources().getString(R.string.Feedback));
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.feedback_version) + ": " +
                getVersionName() + "\n\n");
        try {
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.send_mail)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.email_clients_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens this app's page in the Play Store app. Without the store app, the same page opens on
     * the web instead.
     */
    public void rate(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS_URL + context.getPackageName()));
        // Back from the store returns here rather than to the store's own back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.install_play_store), Toast.LENGTH_SHORT).show();
            openUrl(PLAY_STORE_DETAILS_URL + context.getPackageName());
        }
    }

    /**
     * Shares a short invitation with the app's store address as plain text.
     */
    public void share(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.download_app) + "\n\n" +
                PLAY_STORE_DETAILS_URL + context.getPackageName());
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.invite_via)));
    }

    public void terms_of_use(){
        openUrl(TERMS_OF_USE_URL);
    }

    public void privacy_policy(){
        openUrl(PRIVACY_POLICY_URL);
    }

    /**
     * Shows the questions and answers of activity_faq in a dialog; the layout holds the texts
     * itself, so nothing is filled in here. OK only dismisses it.
     */
    public void showFAQ(){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View faqView = layoutInflater.inflate(R.layout.activity_faq, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.faqs));
        builder.setIcon(R.drawable.ic_baseline_info_24);
        builder.setView(faqView);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }

    /**
     * Opens the address in the browser. A device without one only logs the failure.
     */
    private void openUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * versionName of the installed package; "" if the package manager cannot tell.
     */
    private String getVersionName(){
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
