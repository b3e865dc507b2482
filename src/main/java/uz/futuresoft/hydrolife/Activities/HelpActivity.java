/*
 * Shows one string resource as scrolling text under a toolbar whose title is another resource. The
 * toolbar's up arrow acts like back. Subclasses only swap the two resource ids.
 */
package uz.futuresoft.hydrolife.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import uz.futuresoft.hydrolife.R;

/**
 * Shows a text from the strings under a toolbar with a back arrow; AboutActivity sets its own.
 */
public class HelpActivity extends AppCompatActivity {

    /**
     * These hold resource ids, not text. A subclass replaces both in an instance initializer,
     * which runs before onCreate reads them.
     */
    protected int title = R.string.help_title;
    protected int text = R.string.help_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((TextView) findViewById(R.id.text)).setText(text);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the exit animation pair applies to this finishing
        // activity.
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sending the up arrow through onBackPressed gives it the same exit animation. Returning
        // true marks the event as handled.
        onBackPressed();
        return true;
    }
}
