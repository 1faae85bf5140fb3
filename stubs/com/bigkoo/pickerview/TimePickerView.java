// Stand-in for the Android-PickerView library's com.bigkoo.pickerview.TimePickerView, written for this app: only the members it calls.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker (the platform DatePickerDialog) opening on setDate and limited to setRangDate; the
 * chosen day goes to the listener with the view given to show(View), keeping setDate's time of day.
 * setType, setLabel, setDividerColor and setContentSize style the original wheel view: accepted,
 * no effect (the app asks for year, month and day only, which is what this picker shows).
 */
public class TimePickerView {
    private final Builder b;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder b) {
        this.b = b;
    }

    public void show(final View v) {
        final Calendar c = (Calendar) b.date.clone();
        DatePickerDialog dialog = new DatePickerDialog(b.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                c.set(year, month, day);
                b.listener.onTimeSelect(c.getTime(), v);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (b.start != null) dialog.getDatePicker().setMinDate(b.start.getTimeInMillis());
        if (b.end != null) dialog.getDatePicker().setMaxDate(b.end.getTimeInMillis());
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date = Calendar.getInstance(), start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { return this; }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) { return this; }

        public Builder setDividerColor(int color) { return this; }

        public Builder setContentSize(int size) { return this; }

        public Builder setDate(Calendar date) {
            if (date != null) this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() { return new TimePickerView(this); }
    }
}
