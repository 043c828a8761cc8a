/*
 * Builds a HistoryView around this activity and shows that view's content as the whole screen.
 */
package com.braranor.history;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/*
 * 历史记录界面: hosts HistoryView.
 */
public class HistoryActivity extends AppCompatActivity {
    private HistoryView mHistoryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHistoryView = new HistoryView(this);
        // The content view comes from the HistoryView just created, so this step has to follow its
        // construction.
        setContentView(mHistoryView.getContentView());
    }
}
