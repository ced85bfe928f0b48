package app.editor.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import cn.lantatra.libv.view.todoEditFragment;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final todoEditFragment fragment;
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, so March arrives as 2 and is stored as 3.
        month++;
        fragment. year = year; fragment.month = month; fragment.day = dayOfMonth;
        TimePickerDialog dialog=new TimePickerDialog(fragment.parentActivity,new TimeSetListener(fragment),fragment.hour,fragment.minute, true);
        dialog.show();
    }

    public DateSetListener(todoEditFragment fragment) {
        this.fragment = fragment;
    }
}
