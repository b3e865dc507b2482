/*
 * Reuses HelpActivity's screen with the about strings; the initializer sets them before onCreate
 * reads them.
 */
package uz.futuresoft.hydrolife.Activities;

import uz.futuresoft.hydrolife.R;

/**
 * The about screen: HelpActivity with the company's text.
 */
public class AboutActivity extends HelpActivity {
    {
        title = R.string.about_title;
        text = R.string.about_text;
    }
}
