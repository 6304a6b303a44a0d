/*
 * Drives the Readme screen opened by start-screen buttons 2, 3 and 4. It checks which text and
 * title each one loads, the language button, the way getLang maps locales, and search with
 * highlighting and wrap-around. It also checks the start, end and page buttons and large-text
 * mode. open and text are helpers that UserActMainTest uses too.
 */
package com.landavio.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

/** Native graphics lay the text out for real, so the page keys have pages to move through. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadmeTest {

    static Readme open(int id) {
        return MainActivityTest.open(id, Readme.class);
    }

    /**
     * The screen shows its text in the EditText et, which also holds the search highlight spans.
     */
    static String text(Readme act) {
        return act.et.getText().toString();
    }

    @Test
    public void manualsOpenInTheLocalesLanguageWithTheLanguageButton() {
        Readme calc = open(2);
        assertTrue(text(calc).startsWith("Calculator manual"));
        assertEquals(calc.getString(R.string.calc_title), calc.getTitle().toString());
        // Buttons 2 and 3 open manuals, which have the language button; rules opened by 4 hide it.
        assertEquals(View.VISIBLE, calc.findViewById(R.id.readme_lang).getVisibility());
        Readme create = open(3);
        assertTrue(text(create).startsWith("How to create a keyboard"));
        assertEquals(create.getString(R.string.about_create_kbd_button), create.getTitle().toString());
    }

    @Test
    public void rulesOpenWithoutTheLanguageButton() {
        Readme act = open(4);
        assertTrue(text(act).startsWith("Rules for sharing layouts"));
        assertEquals(act.getString(R.string.about_share_act), act.getTitle().toString());
        assertEquals(View.GONE, act.findViewById(R.id.readme_lang).getVisibility());
    }

    @Test
    public void getLangMapsLocalesToRussianOrEnglish() {
        Readme act = open(4);
        // The default locale is shared by the whole process, so it is restored in finally to keep
        // later tests in their own language.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("uk"));
            // lang is emptied before each call so that getLang works from the new default locale
            // instead of the value already chosen.
            act.lang = "";
            // Ukrainian gives Russian text, while German falls back to English.
            assertEquals("ru", act.getLang());
            Locale.setDefault(Locale.GERMAN);
            act.lang = "";
            assertEquals("en", act.getLang());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void languageButtonTogglesTheTextAndClearsTheQuery() {
        Readme act = open(3);
        // Opening search and typing a query first lets the test show that switching language
        // empties the query.
        act.findViewById(R.id.readme_btn_search).performClick();
        EditText query = act.findViewById(R.id.readme_search_edit);
        query.setText("layout");
        act.findViewById(R.id.readme_lang).performClick();
        // The first press switches the English manual to Russian; the second press switches it
        // back.
        assertTrue(text(act).startsWith("Как создать клавиатуру"));
        assertEquals("", query.getText().toString());
        act.findViewById(R.id.readme_lang).performClick();
        assertTrue(text(act).startsWith("How to create a keyboard"));
    }

    @Test
    public void searchHighlightsEveryMatchAndMovesBetweenThemWithWrap() {
        Readme act = open(4);
        act.findViewById(R.id.readme_btn_search).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.readme_rlsearch_panel).getVisibility());
        EditText query = act.findViewById(R.id.readme_search_edit);
        TextView result = act.findViewById(R.id.readme_search_result);
        // The query is upper case, but the positions are checked against the lower-cased text, so
        // matching ignores case.
        query.setText("LAYOUT");
        // This is the action the keyboard's search key sends, and it runs the search.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        String lower = text(act).toLowerCase();
        BackgroundColorSpan[] spans = act.et.getText().getSpans(0, lower.length(), BackgroundColorSpan.class);
        assertEquals(4, spans.length);
        int from = 0;
        // Each stored position must be the next occurrence after the one before, in text order;
        // from++ resumes one past the last match.
        for (int i = 0; i < spans.length; i++) {
            from = lower.indexOf("layout", from);
            assertEquals(from, act.arpos_search.get(i).intValue());
            from++;
        }
        // The rules text begins "Rules for sharing layouts", so the first match is past index 0,
        // and a caret at 0 cannot pass for the match.
        assertTrue(act.arpos_search.get(0) > 0);
        // The label reads current/total and starts at 1. Down moves from 1 to 2 and puts the caret
        // at match 2's start.
        assertEquals("[1/4]", result.getText().toString());
        act.findViewById(R.id.readme_search_down).performClick();
        assertEquals("[2/4]", result.getText().toString());
        assertEquals(act.arpos_search.get(1).intValue(), act.et.getSelectionStart());
        // From 2, up twice goes to 1 and then wraps to 4; the down press after that wraps from 4
        // to 1.
        act.findViewById(R.id.readme_search_up).performClick();
        act.findViewById(R.id.readme_search_up).performClick();
        assertEquals("[4/4]", result.getText().toString());
        act.findViewById(R.id.readme_search_down).performClick();
        assertEquals("[1/4]", result.getText().toString());

        // An empty query finds nothing and shows zero for both numbers.
        query.setText("");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[0/0]", result.getText().toString());

        query.setText("layout");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Closing after a search hides the panel and removes every highlight span from the text.
        // The field must also be left enabled.
        act.findViewById(R.id.readme_search_close).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.readme_rlsearch_panel).getVisibility());
        Spanned plain = act.et.getText();
        assertEquals(0, plain.getSpans(0, plain.length(), BackgroundColorSpan.class).length);
        assertTrue(act.et.isEnabled());
    }

    @Test
    public void startEndAndPageButtonsMoveTheCaret() {
        Readme act = open(2);
        // end is the text length. End puts the caret there, and page up from there must move it
        // back.
        int end = text(act).length();
        act.findViewById(R.id.readme_btn_end).performClick();
        assertEquals(end, act.et.getSelectionStart());
        // How far page up moves depends on the real text layout, so the test checks only the
        // direction.
        act.findViewById(R.id.readme_btn_pgup).performClick();
        assertTrue(act.et.getSelectionStart() < end);
        act.findViewById(R.id.readme_btn_start).performClick();
        assertEquals(0, act.et.getSelectionStart());
        act.findViewById(R.id.readme_btn_pgdn).performClick();
        assertTrue(act.et.getSelectionStart() > 0);
    }

    @Test
    public void largeTextTogglesTextSizeButtonHeightAndLabel() {
        Readme act = open(2);
        // Sizes are compared in pixels, sp times scaledDensity: with a density of 2, normal 17 sp
        // is 34 px and large 22 sp is 44 px.
        float density = act.getResources().getDisplayMetrics().scaledDensity;
        Button big = act.findViewById(R.id.readme_big_text);
        Button start = act.findViewById(R.id.readme_btn_start);
        int normal = start.getHeight();
        assertEquals(17f * density, act.et.getTextSize(), 0.01f);

        big.performClick();
        // measure(0, 0) passes UNSPECIFIED specs, so the button's measured height reflects large
        // mode without a layout pass.
        act.findViewById(R.id.readme_llcontrol).measure(0, 0);
        assertEquals(22f * density, act.et.getTextSize(), 0.01f);
        assertEquals(act.getString(R.string.reduce), big.getText().toString());
        // Large mode makes the buttons 15 px taller than the height they had before.
        assertEquals(normal + 15, start.getMeasuredHeight());

        big.performClick();
        assertEquals(17f * density, act.et.getTextSize(), 0.01f);
        assertEquals(act.getString(R.string.zoom_in), big.getText().toString());
        // Back in normal mode the buttons wrap their text again: three lines here, none cut off.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, big.getLineCount());
        // The button's height must cover its text layout plus the top and bottom compound padding.
        assertTrue(big.getHeight() >= big.getLayout().getHeight() + big.getCompoundPaddingTop() + big.getCompoundPaddingBottom());
    }
}
