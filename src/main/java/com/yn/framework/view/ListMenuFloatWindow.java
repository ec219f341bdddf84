/*
 * Shows a list of models as the items of a platform AlertDialog and passes the picked model to the
 * listener.
 */
package com.yn.framework.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A menu of items; the chosen one goes to the listener.
 */
public class ListMenuFloatWindow {

    public static class Model {
        public String content;
        public String value;

        public Model(String content, String value) {
            this.content = content;
            this.value = value;
        }
    }

    public interface OnItemListener {
        void onItemClick(Model model);
    }

    private final Context mContext;
    private final OnItemListener mListener;

    public ListMenuFloatWindow(Context context, OnItemListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void show(final List<Model> list) {
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.get(i).content;
        }
        // The dialog's item index matches the list order, and the list is read again at click
        // time, so it must not change while the dialog is open; the dialog closes on a pick.
        new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onItemClick(list.get(which));
            }
        }).show();
    }
}
