package org.garralia;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import org.garralia.ConnectionContract.Connection;

/**
 * Rows of the saved connections: name, address and a more button handled by the fragment.
 */
public class ConnectionAdapter extends CursorAdapter {
    private final ConnectionListFragment fragment;

    public ConnectionAdapter(ConnectionListFragment fragment) {
        // Starts with no cursor and no flags, so no rows appear until setCursor is called.
        super(fragment.getActivity(), null, 0);
        this.fragment = fragment;
    }

    /** The loader owns the cursor, so the old one is left open. */
    public void setCursor(Cursor cursor) {
        swapCursor(cursor);
    }

    /**
     * A CursorAdapter's getItem returns its cursor moved to that position.
     */
    public Cursor getCursorAt(int position) {
        return (Cursor) getItem(position);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_connection, parent, false);
        View more = view.findViewById(R.id.more);
        // One listener serves every row's button, so the fragment has to tell rows apart from the
        // view it receives.
        more.setOnClickListener(fragment);
        // An ImageButton takes the focus, which would keep the row from the remote's centre key.
        more.setFocusable(false);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Connection connection = Connection.fromCursor(cursor);
        ((TextView) view.findViewById(R.id.name)).setText(connection.name);
        ((TextView) view.findViewById(R.id.address)).setText(
                connection.scheme + "://" + connection.host + ":" + connection.port + connection.path);
    }
}
