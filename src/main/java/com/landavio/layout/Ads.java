/*
 * Keeps one banner AdView in static fields and moves it into whichever screen's container is being
 * shown. show() detaches the banner from its previous container, sets a test-device id on a
 * matching emulator, looks up the container for the screen number, creates the banner on first use
 * and attaches it. The banner stays hidden until an ad loads. Failed loads are retried a limited
 * number of times, and loadAds adds the test-device id to each request when one is set. show must
 * run before any ad event, because the listener reads llad.
 */
package com.landavio.layout;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Ads {

    /**
     * Shared by every screen and created once by createAds, so only one container holds it at a
     * time.
     */
    public static AdView m_ads = null;
    /**
     * Uppercase hex MD5 of the device's Android ID when isDebugEmulator is true, otherwise empty.
     * loadAds asks for test ads only when it is non-empty.
     */
    public static String debug_id_device = "";

    /**
     * Counts failures since the last successful load. Each failure retries while the count is at
     * most 5, so counts 0 through 5 give six retries, and at 6 loading stops.
     */
    public static int count_failed_load = 0;
    /**
     * Container the banner is currently attached to. onAdLoaded makes it visible and show replaces
     * it.
     */
    public static LinearLayout llad = null;
    public static void createAds(Context c) {
        m_ads = new AdView(c);
        m_ads.setAdSize( AdSize.BANNER );
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        m_ads.setLayoutParams(lp);
        m_ads.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        m_ads.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A success resets the retry budget and reveals both the container and the banner.
                count_failed_load = 0;
                llad.setVisibility(View.VISIBLE);
                m_ads.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed(){ m_ads.resume();}
            @Override
            public void onAdLeftApplication(){     m_ads.pause();        }
            @Override
            public void onAdFailedToLoad(int errorCode){
                if(count_failed_load<=5){
                    loadAds(m_ads);
                    count_failed_load++;
                }
            }
        });
        // The banner takes no space until the first ad arrives.
        m_ads.setVisibility(View.GONE);
        loadAds(m_ads);

    }

    public static void show(Context c,int idAct) {
        if(llad!=null){
            // A view can have only one parent, so the banner is detached before it is added
            // elsewhere. This also covers show running twice for the same screen, as
            // MainActivity's onCreate and onResume do.
            llad.removeView(m_ads);
            llad = null;
        }
        debug_id_device = "";
        // On an emulator, request test ads for this device
        if(isDebugEmulator()){
            String android_id = Settings.Secure.getString(c.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            debug_id_device = Ads.getmd5(android_id).toUpperCase();
        }
        llad = getLinearLayout(c, idAct );
        if(m_ads==null){
            createAds(c);
            count_failed_load=0;
        }
        llad.addView(m_ads);
    }
    public static void loadAds(AdView ads){
        // Initiate a generic request to load it with an ad

        AdRequest adRequest;
        if(!debug_id_device.isEmpty()) {
            adRequest = new AdRequest.Builder().addTestDevice(debug_id_device).build();
        }
        else {
            adRequest = new AdRequest.Builder().build();
        }
        // Exceptions from loadAd are swallowed. Only the listener's failure callback triggers a
        // new attempt.
        try {
            ads.loadAd(adRequest);
        }
        catch (Throwable e){
        }
    }
    /**
     * c must be an Activity. Returns null for idAct outside 1..4 or when the id is not in the
     * current layout.
     */
    public static LinearLayout getLinearLayout(Context c, int idAct){
        LinearLayout ll = null;
        switch (idAct) {
            case 1:
                ll = (LinearLayout) ((Activity)c ).findViewById(R.id.llad_pref);
                break;
            case 2:
                ll = (LinearLayout) ((Activity)c ).findViewById(R.id.llad_readme);
                break;
            case 3:
                ll = (LinearLayout) ((Activity)c ).findViewById(R.id.AdView_ums);
                break;
            case 4:
                ll = (LinearLayout) ((Activity)c ).findViewById(R.id.AdView_uscr);
                break;
        }
        return ll;
    }
    public static void destroy(){
    }
    public static void pause() {
    }
    public static void resume(){
        // Each resume also requests a fresh ad.
        if(m_ads!=null){
            m_ads.resume();
            loadAds(m_ads);
        }
    }


    public static final String getmd5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Each byte is masked to 0..255 and padded to two hex digits, so 0x0A gives "0a" and
            // -1 gives "ff", and the result is 32 lowercase characters.
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when MD5 is unavailable. show then uppercases an empty string and normal
        // requests are sent.
        return "";
    }

    public static boolean isDebugEmulator() {
        // Matches a lowercase fragment of the manufacturer name.
        return Build.MANUFACTURER.toLowerCase().contains("genymo");
    }

}
