/*
 * Presents the browser fragment's navigation stack as spinner rows, with the newest entry first.
 * The collapsed view and the drop-down view both reuse a given row view or inflate a new one. Each
 * row is labelled with the entry name, except position 0, which shows the root's title. Drop-down
 * rows also show an icon, which is hidden for position 0.
 */
package org.garralia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.document.model.FileEntry;

import browse.files.view.BrowserFragment;

public class HistoryAdapter extends BaseAdapter
{
  final BrowserFragment fragment;
  
  public HistoryAdapter(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public int getCount()
  {
    // The count is read from the live stack on every call rather than cached.
    return BrowserFragment.getState(fragment).stack.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return getEntry(position);
  }
  
  // Position 0 is the top of the stack.
  public FileEntry getEntry(int i)
  {
    // Reverses the index. With a stack of 3 entries, i = 0 maps to index 2 and i = 2 maps to index
    // 0.
    return BrowserFragment.getState(fragment).stack.get(BrowserFragment.getState(fragment).stack.size() - 1 - i);
  }
  
  @Override
  public long getItemId(int position)
  {
    // The id is the position itself, so an entry's id changes when entries are pushed or popped.
    return position;
  }
  
  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent)
  {
    // A fresh row is inflated only when no recycled view is passed. A recycled row is relabelled,
    // which is why icon visibility is set in both branches below.
    if (convertView == null)
    {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      convertView = inflater.inflate(R.layout.item_history_dropdown, parent, false);
    }
    ImageView icon = convertView.findViewById(R.id.history_icon);
    TextView title = convertView.findViewById(android.R.id.title);
    FileEntry entry = getEntry(position);
    if (position == 0)
    {
      title.setText(fragment.getRoot().title);
      icon.setVisibility(View.GONE);
    }
    else
    {
      title.setText(entry.name);
      icon.setVisibility(View.VISIBLE);
    }
    return convertView;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      convertView = inflater.inflate(R.layout.item_history, parent, false);
    }
    TextView title = convertView.findViewById(android.R.id.title);
    FileEntry entry = getEntry(position);
    if (position == 0) {
      title.setText(fragment.getRoot().title);
    } else {
      title.setText(entry.name);
    }
    return convertView;
  }
}
