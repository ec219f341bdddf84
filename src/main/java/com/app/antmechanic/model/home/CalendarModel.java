package com.app.antmechanic.model.home;

/**
 * One day of the to-do calendar.
 */
public class CalendarModel {
    private final String mDate;

    public CalendarModel(String date) {
        mDate = date;
    }

    public String getDate() {
        return mDate;
    }
}
