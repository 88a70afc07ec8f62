package zenlevel.application.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

import zenlevel.application.responses.login.projects.users.Technology;

/**
 * Spinner that lets the user tick several technologies. A tap opens a dialog with a checkbox per
 * item; when the dialog closes (OK, back or outside tap) the spinner shows the ticked names
 * joined by ", ", or the placeholder text when none is ticked, and the listener gets the ticked
 * flags and the ticked positions as strings. For example, ticking the first and third items
 * reports "0" and "2". Nothing is ticked after setItems.
 */
public class MultiSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener,
        DialogInterface.OnCancelListener {

    private String[] names;
    private boolean[] selected;
    private String defaultText;
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        List<String> selectedItems = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (selected[i]) {
                selectedItems.add(String.valueOf(i));
                if (text.length() > 0)
                    text.append(", ");
                text.append(names[i]);
            }
        }
        showText(selectedItems.isEmpty() ? defaultText : text.toString());
        listener.onItemsSelected(selected, selectedItems);
    }

    @Override
    public boolean performClick() {
        // Taps before setItems open nothing.
        if (names == null)
            return true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(names, selected, this);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(this);
        builder.show();
        return true;
    }

    /**
     * Shows allText until something is ticked.
     */
    public void setItems(List<Technology> items, String allText, MultiSpinnerListener listener) {
        this.defaultText = allText;
        this.listener = listener;
        names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }
        selected = new boolean[items.size()];
        showText(allText);
    }

    private void showText(String text) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, new String[]{text});
        setAdapter(adapter);
    }

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected, List<String> selectedItems);
    }
}
