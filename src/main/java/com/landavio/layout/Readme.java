/*
 * Shows a text asset in an edit field with a search panel, a language toggle, jump and page
 * buttons, and a large-text mode. onCreate resolves the asset name from the intent extra, adding a
 * language prefix for the two localized files, reads the file into the field, and attaches the
 * shared banner to container 2. Searching collects match offsets in arpos_search and highlights
 * them, and the up and down buttons cycle through them. Hiding the panel rebuilds the field as
 * plain text, which drops the highlights. The activity stores itself in inst, which the keyboard
 * helpers use.
 */
package com.landavio.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class Readme extends Activity {

    /**
     * Goes in front of the language code in localized asset names.
     */
    public static String UNDERLINING = "_";
    String fol;
    RelativeLayout searchpanel;
    boolean searchviewpanel = false;
    EditText et_search = null;
    TextView tv_search = null;
    /**
     * Start offsets of matches in the field's text, in ascending order. pos_search indexes it and
     * is -1 when nothing matched.
     */
    ArrayList<Integer> arpos_search = new ArrayList<Integer>();
    int pos_search = -1;
    boolean big_size = false;
    LinearLayout llcont = null;

    Button btn_lang = null;
    /**
     * onCreate empties it so getLang derives it from the locale. After that it holds "en" or "ru".
     */
    String lang = "en";
    EditText et = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readme);
        inst = this;

        lang = "";
        big_size = false;
        // Must be looked up before getFileName, which sets its visibility.
        btn_lang = (Button) inst.findViewById(R.id.readme_lang);
        Intent intent = getIntent();
        String text = getFileName(intent.getStringExtra("assets_file"));
        String title = intent.getStringExtra("title");
        if (title == null) title = inst.getString(R.string.app_name);
        inst.setTitle(title);
        llcont = (LinearLayout) inst.findViewById(R.id.readme_llcontrol);
        et = (EditText) findViewById(R.id.readme_editText);
        readFileAndSet(text);
        tv_search = null;
        et_search = null;
        searchpanel = (RelativeLayout) findViewById(R.id.readme_rlsearch_panel);
        // Leaves the field enabled and the panel hidden at start.
        hideSearchPanel();
        setButtonHeightAndSizeText();
        Ads.show(this,2);
    }

    public void showSearchPanel(){
        // searchviewpanel prevents a second setup while the panel is open.
        if( !searchviewpanel && searchpanel!=null){
            searchpanel.setVisibility(View.VISIBLE);
            tv_search = (TextView) searchpanel.findViewById(R.id.readme_search_result);
            et_search = (EditText) searchpanel.findViewById(R.id.readme_search_edit);
            et_search.setOnEditorActionListener( new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView tv, int action, KeyEvent event) {
                    if(action== EditorInfo.IME_ACTION_SEARCH) {
                        search();
                        hideKbd(inst);
                        return true;
                    }
                    return false;
                }
            });
            et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus)et_search.setBackgroundResource(R.drawable.edittext_back_focus_style);
                    else et_search.setBackgroundResource(R.drawable.edittext_back_notfocus_style);
                }
            });
            showKbd(et_search);
            // Text left from an earlier opening is searched again at once.
            if(et_search.getText().toString().length()>0) search();
            searchviewpanel = true;
        }
    }
    public void hideSearchPanel(){
        if(et!=null) {
            int pos = et.getSelectionStart();
            // Setting the plain string removes highlight spans. The cursor position is saved and
            // restored around it.
            et.setText(et.getText().toString());
            et.setSelection(pos);
            et.setEnabled(true);
        }
        if(searchpanel!=null) {
            searchpanel.setVisibility(View.GONE);
            et_search = null;
            hideKbd(inst);
            searchviewpanel = false;
        }
    }

    public void search(){
        if(et.isSelected()){
            Toast.makeText(getBaseContext(), "selected", Toast.LENGTH_SHORT).show();
        }
        // Query and text are both lowercased, so matching ignores case. The offsets found in the
        // lowercased copy are applied to the original text.
        String search_str = et_search.getText().toString().toLowerCase().trim();
        String subtxt, ettxt = et.getText().toString().toLowerCase();
        subtxt = ettxt;
        arpos_search.clear();
        // An empty query clears the highlights, and the result label reads [0/0].
        if(search_str.length()==0) {
            et.setText(et.getText().toString());
            viewPosSearch(0);
            return;
        }

        int pos,pos1 = 0;
        boolean first = true;
        boolean fl = true;
        // Worked case for text "abxab" and query "ab": the loop adds 0, then 1, then 3 before
        // indexOf fails, and the removal below leaves [0, 3].
        while(fl) {
            pos = subtxt.indexOf(search_str);
            if(pos==-1){
                fl=false;
                continue;
            }
            pos += pos1;
            arpos_search.add(pos);
            if(pos>ettxt.length()) break;
            subtxt = ettxt.substring(pos + search_str.length());
            if(first) {
                pos1 = pos;
                first = false;
            }
            else pos1 = pos +  search_str.length();
        }
        // The second pass repeats the first match with a wrong offset; drop it
        if (arpos_search.size() > 1) arpos_search.remove(1);
        // Each match gets a background span over the query's length. The field is rebuilt from the
        // spanned text, and the cursor moves to the first match.
        if (arpos_search.size() > 0) {
            Spannable text = new SpannableString(et.getText().toString());
            for (int i = 0; i < arpos_search.size(); i++) {
                text.setSpan(new BackgroundColorSpan(0x88FF8C00), arpos_search.get(i), arpos_search.get(i) + search_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            et.setText( text );
            et.requestFocus();
            et.setSelection(arpos_search.get(0));
            pos_search = 0;
        }
        else {
            pos = et.getSelectionStart();
            et.setText(et.getText().toString());
            et.setSelection(pos);
            et.requestFocus();
            pos_search = -1;
        }
        // While the panel is open, the highlighted field is disabled and given fixed colours.
        if(searchviewpanel) {
            et.setEnabled(false);
            et.setBackgroundColor(Color.WHITE);
            et.setTextColor(Color.BLACK);
        }
        else et.setEnabled(true);
        et.setCursorVisible(true);
        viewPosSearch(0);
    }

    /**
     * pos is a direction. 0 goes to the first match, and 1 and -1 step forward and back with
     * wrap-around; from match 3 of 3, a step of 1 shows [1/3]. Any other value keeps the current
     * index.
     */
    public void viewPosSearch(int pos){
        if(tv_search==null) return;
        if( arpos_search.size()==0){
            tv_search.setText("[0/0]");
            return;
        }
        if(pos==0)pos_search=0;
        else if(pos==1){
            pos_search++;
            if(pos_search>=arpos_search.size())pos_search=0;
        }
        else if(pos==-1){
            pos_search--;
            if(pos_search<0)pos_search= arpos_search.size()-1;
        }
        tv_search.setText("[" + (pos_search+1) + "/" + arpos_search.size() + "]");
        et.requestFocus();
        et.setSelection(arpos_search.get(pos_search));
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.readme_search_up:viewPosSearch(-1);break;
            case R.id.readme_search_down:viewPosSearch(1); break;
            case R.id.readme_search_close:
                if(searchpanel!=null)searchpanel.setVisibility(View.GONE);
                if(et!=null)et.setEnabled(true);
                hideSearchPanel();
                break;
            case R.id.readme_lang:
                // Switches between the two languages and reloads the file. The query is cleared
                // and the panel hidden, because the old offsets do not fit the new text.
                if(lang.compareToIgnoreCase("ru")==0) lang = "en";
                else lang="ru";
                String text = getFileName(getIntent().getStringExtra("assets_file"));
                readFileAndSet(text);
                if(et_search!=null) et_search.setText("");
                hideSearchPanel();
                break;
            case R.id.readme_btn_search:
                if(!searchviewpanel)showSearchPanel();
                else hideSearchPanel();
                break;
            case R.id.readme_btn_start: et.setSelection(0); break;
            case R.id.readme_btn_end: et.setSelection(et.getText().toString().length()); break;
            // Page up and page down are sent to the field as key events.
            case R.id.readme_btn_pgup: et.dispatchKeyEvent( new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_PAGE_UP) ); break;
            case R.id.readme_btn_pgdn: et.dispatchKeyEvent( new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_PAGE_DOWN) );break;
            case R.id.readme_big_text:
                if(big_size) big_size = false;
                else big_size = true;
                setButtonHeightAndSizeText();
                break;
        }
    }

    static Readme inst;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the two localized names get the prefix and make the language button visible. Any other
     * name, such as "rules.txt", is returned unchanged.
     */
    public String getFileName(String out) {

        if( out.compareToIgnoreCase(MainActivity.TXT_CALC)==0 ){
            out = UNDERLINING + getLang( )+ out;
            btn_lang.setVisibility(View.VISIBLE);
        }
        else if( out.compareToIgnoreCase(MainActivity.TXT_CREATE_KBD)==0 ){
            out = UNDERLINING + getLang( ) + out;
            btn_lang.setVisibility(View.VISIBLE);
        }
        else {
            btn_lang.setVisibility(View.GONE);
        }
        return out;
    }
    public String  getLang(){
        if(lang.isEmpty()) lang = Locale.getDefault().getLanguage();
        // A code containing any of these fragments selects the Russian file, and every other code
        // selects English. So "uk" gives "ru", "de" gives "en", and an "en" or "ru" set by the
        // toggle stays as it is.
        if (lang.contains("ru") ||
            lang.contains("az") ||
            lang.contains("hy") ||
            lang.contains("ba") ||
            lang.contains("be") ||
            lang.contains("ka") ||
            lang.contains("kk") ||
            lang.contains("ky") ||
            lang.contains("kv") ||
            lang.contains("lv") ||
            lang.contains("lt") ||
            lang.contains("tg") ||
            lang.contains("tt") ||
            lang.contains("uz") ||
            lang.contains("uk") ||
            lang.contains("cv") ||
            lang.contains("et")
            ) lang = "ru";
        else lang="en";
        return lang;
    }
    public void readFileAndSet(String fname) {
        byte[] buffer = null;
        try {
            InputStream is = getAssets().open(fname);
            // available() is taken as the full length and read in one call. The bytes are decoded
            // with the platform default charset.
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
        }
        String str_data = new String(buffer);
        if(et!=null)et.setText(str_data);
    }

    public void setButtonHeightAndSizeText(){
        if(llcont==null) return;
        // Each child of llcont is cast to Button, so the container must hold only buttons.
        for(int i=0;i<llcont.getChildCount();i++){
            Button btn = (Button) llcont.getChildAt(i);
            if(btn==null) continue;
            // measure(0, 0) gives the button's natural height; large mode sets its layout height
            // to that plus 15 px, and normal mode goes back to WRAP_CONTENT.
            btn.measure(0, 0);
            int size = btn.getMeasuredHeight();
            if(big_size) size+=15;
            else size = RelativeLayout.LayoutParams.WRAP_CONTENT;
            if(btn.getId()== R.id.readme_big_text) {
                if(big_size) btn.setText(R.string.reduce);
                else btn.setText(R.string.zoom_in);
            }
            btn.getLayoutParams().height = size;
            btn.requestLayout();
        }
        if(et!=null){
            // Text size in scaled pixels: 17 normally and 22 in large mode.
            float ts = 17f;
            if(big_size) ts+=5;
            et.setTextSize(ts);
        }
    }

    public static void showKbd(final EditText et){
        // The Runnable runs 200 ms later on the calling thread's looper. It focuses the field,
        // sends a synthetic touch down and up at (0,0), then moves the cursor to the end.
        Handler myHandler = new Handler();
        myHandler.postDelayed(new Runnable() {
            public void run() {
                et.requestFocus();
                et.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                et.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                if(et!=null) et.setSelection(et.getText().toString().length());
            }
        }, 200);
    }
    public static void hideKbd(Activity con){
        InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
// hide keyboard
        View focus = con.getCurrentFocus();
        // Nothing is hidden when no view has focus.
        if(focus!=null) imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
