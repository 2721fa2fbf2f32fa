/*
 * Shows a list of identify results in a spinner and, when the user picks an entry in its dropdown
 * dialog, opens a details dialog for that result. The overridden onClick starts a DetailsTask with
 * the picked position. The task shows a "Loading details..." dialog first. It then builds an
 * IdentifyResultView for the result at that position in the adapter's list, wrapped in horizontal
 * and vertical scroll views. It finally shows the details dialog and dismisses the loading one.
 */
package com.esri.android.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.esri.core.tasks.ags.identify.IdentifyResult;

import java.util.List;

public class IdentifyResultSpinner extends Spinner {

  /**
   * The prompt titles the dropdown dialog; the adapter keeps the results list, which DetailsTask
   * later indexes by the clicked position.
   */
  public IdentifyResultSpinner(Context context, List<IdentifyResult> results) {
    super(context);
    setPrompt("Results List");
    setAdapter(new IdentifyResultSpinnerAdapter(context, results));
  }

  @Override
  public void onClick(DialogInterface diglog, int position) {
    // The position travels as the task's single argument, so doInBackground reads it as
    // position[0].
    new DetailsTask().execute(new Integer(position));
  }

  /**
   * The fields carry state between phases: onPreExecute creates both dialogs, doInBackground fills
   * in the position and view, and onPostExecute shows the result.
   */
  private class DetailsTask extends AsyncTask<Integer, Void, Void> {

    private Integer position;
    private AlertDialog detailsDialog;
    private AlertDialog loadingDialog;
    private ScrollView scrollView;

    @Override
    protected void onPreExecute() {
      loadingDialog = new AlertDialog.Builder(IdentifyResultSpinner.this
          .getContext()).setTitle("Details").create();
      TextView loadingText = new TextView(IdentifyResultSpinner.this
          .getContext());
      loadingText.setText("Loading details...");
      loadingDialog.setView(loadingText);
      loadingDialog.show();
      // The details dialog must exist before doInBackground runs, because that step sets its view.
      detailsDialog = new AlertDialog.Builder(IdentifyResultSpinner.this
          .getContext()).setTitle("Details").create();
    }

    @Override
    protected Void doInBackground(Integer... position) {
      this.position = position[0];
      scrollView = new ScrollView(IdentifyResultSpinner.this.getContext());
      HorizontalScrollView horizontalScroll = new HorizontalScrollView(
          IdentifyResultSpinner.this.getContext());
      // The cast depends on the adapter installed in the constructor; a position outside the
      // results list makes get throw.
      horizontalScroll.addView(new IdentifyResultView(IdentifyResultSpinner.this
          .getContext(), ((IdentifyResultSpinnerAdapter) IdentifyResultSpinner.this.getAdapter()).results
          .get(this.position.intValue())));
      scrollView.addView(horizontalScroll);
      detailsDialog.setView(scrollView);
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      // Showing details before dismissing the loading dialog keeps a dialog on screen throughout.
      detailsDialog.show();
      loadingDialog.dismiss();
    }

  }

}
