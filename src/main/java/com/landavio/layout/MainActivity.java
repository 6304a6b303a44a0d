/*
 * Builds the start screen's menu at runtime and routes button taps to other screens. onCreate
 * shows the app version, then adds a description and buttons whose view ids double as action
 * codes, and attaches the shared ad banner to container 1. A single click listener reads the
 * tapped id. Ids 2 to 4 open Readme with an asset file name and a title, and ids above 100 open
 * UserActMain with the folder number id minus 100.
 */
package com.landavio.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends Activity {

    /**
     * Base names only. Readme adds an underscore and a language code in front, so English gives
     * "_en_calc.txt".
     */
    public static String TXT_CALC = "_calc.txt";
    public static String TXT_CREATE_KBD = "_create_new_kbd.txt";
    LinearLayout llmain;

    /**
     * The intent starts as a Readme launch and is replaced for ids above 100. For example, id 105
     * sends "5" as the assets_folder extra.
     */
    View.OnClickListener m_clkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this,Readme.class);
            String ass = "assets_file";
            int id = v.getId();
            if(id==2){
                intent.putExtra(ass,TXT_CALC );
                intent.putExtra("title",getIdString(R.string.calc_title));
            }
            else if(id==3){
                intent.putExtra(ass,TXT_CREATE_KBD );
                intent.putExtra("title",getIdString(R.string.about_create_kbd_button));
            }
            else if(id==4){
                intent.putExtra(ass,"rules.txt" );
                intent.putExtra("title",getIdString(R.string.about_share_act));
            }
            else if(id>100){
                intent = new Intent(MainActivity.this,UserActMain.class);
                intent.putExtra("assets_folder",(id-100)+"");
            }
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the menu is built, because tv2 and the Ads.show call use inst.
        inst=this;

        // Any failure while building the menu is swallowed. The views added so far stay, and the
        // banner is still shown.
        try {
            String vers = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String app = getString(R.string.about_version) + " " + vers;
            TextView tv = (TextView) findViewById(R.id.Version);
            llmain = (LinearLayout) findViewById(R.id.llmain);
            tv.setText(app);
            TextView tv1 = new TextView(this);
            tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv1.setText(R.string.about_desc);
            llmain.addView(tv1);
            llmain.addView(createBtn(R.string.program_calc_manual, 2));
            llmain.addView(createBtn(R.string.about_create_kbd_button, 3));
            llmain.addView(createBtn(R.string.about_share_button, 4));
            // Ids from 101 up go to UserActMain. The separator below sets the first one apart, and
            // the rest are added out of numeric order, with 105 before 102.
            llmain.addView(createBtn(R.string.btn_001, 101));
            TextView tv2 = new TextView(inst);
            tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv2.setGravity(Gravity.CENTER_HORIZONTAL);
            tv2.setText("------");
            llmain.addView(tv2);
            llmain.addView(createBtn(R.string.btn_005, 105));
            llmain.addView(createBtn(R.string.btn_002, 102));
            llmain.addView(createBtn(R.string.btn_003, 103));
            llmain.addView(createBtn(R.string.btn_004, 104));
            llmain.addView(createBtn(R.string.btn_006, 106));
            llmain.addView(createBtn(R.string.btn_007, 107));
            llmain.addView(createBtn(R.string.btn_008, 108));
            llmain.addView(createBtn(R.string.btn_009, 109));
            llmain.addView(createBtn(R.string.btn_010, 110));
            llmain.addView(createBtn(R.string.btn_011, 111));
            llmain.addView(createBtn(R.string.btn_012, 112));
            llmain.addView(createBtn(R.string.btn_013, 113));
        }
        catch(Throwable e){
        }
        // Reset so a fresh start gets the full set of ad retries.
        Ads.count_failed_load=0;
        Ads.show(inst,1);
    }

    public Button createBtn(int idtext,int id){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button btn = new Button(this);
        // m_clkListener reads this id back, so it must be unique among these buttons and match the
        // codes it checks.
        btn.setId(id);
        btn.setText(idtext);
        btn.setOnClickListener(m_clkListener);
        btn.setLayoutParams(lp);
        return btn;
    }

    static MainActivity inst;
    String getIdString(int id){
        return getString(id);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs right after onCreate as well. On returning from Readme it moves the banner back,
        // since Readme's onCreate moved it into its own container.
        Ads.show(this,1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
