package app.editor.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import cn.lantatra.libv.view.todoEditFragment;

import java.text.DecimalFormat;

public class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final todoEditFragment fragment;
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // The "00" pattern pads to two digits, so month 3 becomes "03" and minute 5 becomes "05";
        // the year is added without padding.
        DecimalFormat decimalFormat=new DecimalFormat("00");
        fragment. hour = hourOfDay;
        fragment. minute = minute;
        fragment. dateText = fragment.year + "-" + decimalFormat.format(fragment.month)
                + "-" + decimalFormat.format(fragment.day) + " " + decimalFormat.format(fragment.hour)
                + ":" + decimalFormat.format(fragment.minute);
        fragment.time.setText(fragment.dateText);
    }

    public TimeSetListener(todoEditFragment fragment) {
        this.fragment = fragment;
    }
}
