/*
 * Binds cursor columns to child views of each list row. The constructors and each cursor change
 * turn column names into indices once, and bindView pairs columnIndices[i] with viewIds[i] for
 * every row. An optional ViewBinder may take over any pair; otherwise TextViews get the column
 * text, and ImageViews get a resource id or a URI. convertToString uses a CursorConverter first,
 * then a chosen column, then the base class. viewIds and columnNames must line up by position.
 */
package com.vivo.vhome.ui.widget.dslv;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

public class BindingCursorAdapter extends ResourceCursorAdapter {

    /**
     * Target view ids, matched by position with columnNames and columnIndices.
     */
    protected int[] viewIds;
    private ViewBinder viewBinder;
    /**
     * -1 means no column is chosen, so convertToString falls back to the base class.
     */
    private int stringColumn = -1;
    private CursorConverter cursorConverter;
    /**
     * Null while no cursor is set. The array is reused when the name count stays the same.
     */
    protected int[] columnIndices;

    String[] columnNames;

    @Deprecated
    public BindingCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to) {
        super(context, layout, cursor);
        this.viewIds = to;
        this.columnNames = from;
        this.resolveColumnIndices(cursor, from);
    }

    public BindingCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, flags);
        this.viewIds = to;
        this.columnNames = from;
        this.resolveColumnIndices(cursor, from);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewBinder binder = this.viewBinder;
        // The loop count comes from viewIds, so columnIndices must be at least as long.
        int count = this.viewIds.length;
        int[] from = this.columnIndices;
        int[] to = this.viewIds;

        for(int i = 0; i < count; ++i) {
            View child = view.findViewById(to[i]);
            if (child != null) {
                boolean bound = false;
                if (binder != null) {
                    // A binder that returns true has handled this view, and the default text or
                    // image binding is skipped.
                    bound = binder.setViewValue(child, cursor, from[i]);
                }

                if (!bound) {
                    // A null cell becomes an empty string, so the setters below never receive
                    // null.
                    String text = cursor.getString(from[i]);
                    if (text == null) {
                        text = "";
                    }

                    if (child instanceof TextView) {
                        this.setViewText((TextView)child, text);
                    } else {
                        // This is reached only when no binder handled the view, so other view
                        // types need a ViewBinder.
                        if (!(child instanceof ImageView)) {
                            throw new IllegalStateException(child.getClass().getName() + " is not a " + " view that can be bounds by this SimpleCursorAdapter");
                        }

                        this.setViewImage((ImageView)child, text);
                    }
                }
            }
        }

    }

    public ViewBinder getViewBinder() {
        return this.viewBinder;
    }

    public void setViewBinder(ViewBinder binder) {
        this.viewBinder = binder;
    }

    /**
     * A numeric string such as "2130837504" is treated as a drawable resource id. Any string that
     * fails to parse, including an empty one, is passed to Uri.parse instead.
     */
    public void setViewImage(ImageView view, String value) {
        try {
            view.setImageResource(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            view.setImageURI(Uri.parse(value));
        }

    }

    public void setViewText(TextView view, String text) {
        view.setText(text);
    }

    public int getStringColumn() {
        return this.stringColumn;
    }

    public void setStringColumn(int column) {
        this.stringColumn = column;
    }

    public CursorConverter getCursorConverter() {
        return this.cursorConverter;
    }

    public void setCursorConverter(CursorConverter converter) {
        this.cursorConverter = converter;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        if (this.cursorConverter != null) {
            return this.cursorConverter.convert(cursor);
        } else {
            // For example, with stringColumn set to 2, the current row's column 2 text is
            // returned.
            return this.stringColumn > -1 ? cursor.getString(this.stringColumn) : super.convertToString(cursor);
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks one of the names.
     */
    private void resolveColumnIndices(Cursor cursor, String[] names) {
        if (cursor != null) {
            int count = names.length;
            if (this.columnIndices == null || this.columnIndices.length != count) {
                this.columnIndices = new int[count];
            }

            for(int i = 0; i < count; ++i) {
                this.columnIndices[i] = cursor.getColumnIndexOrThrow(names[i]);
            }
        } else {
            this.columnIndices = null;
        }

    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Indices are resolved before the base swap, so the next bindView uses indices that match
        // the new cursor.
        this.resolveColumnIndices(cursor, this.columnNames);
        return super.swapCursor(cursor);
    }

    /**
     * Mapping arrays and indices are replaced before changeCursor, which also closes the old
     * cursor.
     */
    public void changeCursorAndColumns(Cursor cursor, String[] from, int[] to) {
        this.columnNames = from;
        this.viewIds = to;
        this.resolveColumnIndices(cursor, this.columnNames);
        super.changeCursor(cursor);
    }

    public interface CursorConverter {
        CharSequence convert(Cursor cursor);
    }

    public interface ViewBinder {
        boolean setViewValue(View view, Cursor cursor, int columnIndex);
    }
}
