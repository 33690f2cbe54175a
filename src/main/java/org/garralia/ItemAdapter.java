/*
 * RecyclerView adapter for a usage screen whose row count and row types depend on whether details
 * and stats have been set. The types are 0 details (chart and size figures), 1 embedded dialog
 * built from the stats, 2 header, 3 empty row and 4 action row. The details row appears only when
 * details is set, and the dialog row only when stats is set. The header, empty and action rows
 * always follow, in that order. onCreateViewHolder picks the holder class by type and
 * onBindViewHolder casts back to it, so both must agree with getItemViewType.
 */
package org.garralia;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemAdapter extends RecyclerView.Adapter<ListItem>
{
  /**
   * Read by ActionClickListener when a click happens. While it is null, action clicks are ignored.
   */
  ClickListenerBase clickListener;
  private Context context;
  private DetailsModel details;
  private HintAnimator hintAnimator;
  /**
   * Colours resolved once in the constructor, one per chart category, in the order images, audio,
   * videos, documents, apks, other.
   */
  private int[] chartColors;
  private DialogResult stats;
  
  public ItemAdapter(Context context)
  {
    this.context = context;
    chartColors = new int[] { ContextCompat.getColor(context, R.color.chart_images), ContextCompat.getColor(context, R.color.chart_audio), ContextCompat.getColor(context, R.color.chart_videos), ContextCompat.getColor(context, R.color.chart_documents), ContextCompat.getColor(context, R.color.chart_apks), ContextCompat.getColor(context, R.color.chart_other) };
  }
  
  public void setStats(DialogResult stats)
  {
    this.stats = stats;
    // Row count and row types depend on this field, so the whole list is refreshed.
    notifyDataSetChanged();
  }
  
  public void setDetails(DetailsModel details)
  {
    this.details = details;
    notifyDataSetChanged();
  }
  
  public void setClickListener(ClickListenerBase clickListener)
  {
    this.clickListener = clickListener;
  }
  
  @Override
  public int getItemCount()
  {
    // One row each for header, empty and action, plus one more for details and one more for stats
    // when set. That gives 3, 4 or 5 rows.
    int count;
    if (details == null) {
      if (stats == null) {
        count = 3;
      } else {
        count = 4;
      }
    }
    else if (stats != null) {
      count = 5;
    } else {
      count = 4;
    }
    return count;
  }
  
  @Override
  public int getItemViewType(int pos)
  {
    // Example: with details set and stats null, positions 0 to 3 get types 0, 2, 3 and 4. Any
    // position past the special rows falls through to type 4.
    int type;
    if (details == null) {
      if (stats == null)
      {
        if (pos == 0) {
          type = 2;
        } else if (pos == 1) {
          type = 3;
        } else {
          type = 4;
        }
      }
      else if (pos == 0) {
        type = 1;
      } else if (pos == 1) {
        type = 2;
      } else if (pos == 2) {
        type = 3;
      } else {
        type = 4;
      }
    }
    else if (stats != null)
    {
      if (pos == 0) {
        type = 0;
      } else if (pos == 1) {
        type = 1;
      } else if (pos == 2) {
        type = 2;
      } else if (pos == 3) {
        type = 3;
      } else {
        type = 4;
      }
    }
    else if (pos == 0) {
      type = 0;
    } else if (pos == 1) {
      type = 2;
    } else if (pos == 2) {
      type = 3;
    } else {
      type = 4;
    }
    return type;
  }
  
  @Override
  public void onBindViewHolder(ListItem holder, int pos)
  {
    if (getItemViewType(pos) == 0)
    {
      MainHolder mainHolder = (MainHolder)holder;
      // The chart is configured only when chart data exists. The size, count and date texts are
      // set either way.
      if (details.getChartData() != null)
      {
        mainHolder.chart.setTextSize(16.0F);
        mainHolder.chart.setTextColor(ContextCompat.getColor(context, R.color.chart_text));
        mainHolder.chart.setMargin(10);
        mainHolder.chart.setColors(chartColors);
        mainHolder.chart.setLabelColor(ContextCompat.getColor(context, R.color.chart_label));
        mainHolder.chart.setValues(details.getChartData(), details.getChartTotal());
      }
      mainHolder.totalText.setText(MediaQueryHelper.formatFileSize(details.getTotalSize()));
      mainHolder.usedText.setText(MediaQueryHelper.formatFileSize(details.getUsedSize()));
      mainHolder.freeText.setText(MediaQueryHelper.formatFileSize(details.getFreeSize()));
      mainHolder.countText.setText(String.valueOf(details.getFileCount()));
      mainHolder.folderText.setText(String.valueOf(details.getFolderCount()));
      // Formats the last-modified value with the device's date format for this context.
      mainHolder.dateText.setText(DateFormat.getDateFormat(context).format(details.getLastModified()));
    }
    else if (getItemViewType(pos) == 1)
    {
      FolderHolder folderHolder = (FolderHolder)holder;
      // Clears views left from an earlier bind before attaching a new dialog, because recycled
      // holders keep their children.
      folderHolder.container.removeAllViews();
      DialogHelper.attach(context, stats, DialogFactory.getInstance().buildDialog(folderHolder.container, Constants.FOLDER_NAME, R.layout.ad_native_small, true));
      
      // Each bind of this row replaces the field with a new animator. The animator uses the hint
      // view found inside the dialog just attached.
      hintAnimator = new HintAnimator(folderHolder.container.findViewById(R.id.ad_hint));
      hintAnimator.start();
    }
    else if (getItemViewType(pos) == 2)
    {
      HeaderHolder headerHolder = (HeaderHolder)holder;
      // The title is the concatenation of two string resources.
      headerHolder.title.setText(context.getString(R.string.usage_header_title) + context.getString(R.string.usage_header_suffix));
    }
    else if (getItemViewType(pos) == 3)
    {
      EmptyHolder emptyHolder = (EmptyHolder)holder;
      emptyHolder.icon.setImageResource(R.drawable.ic_empty);
      emptyHolder.title.setText(context.getString(R.string.empty_row_title));
      emptyHolder.subtitle.setText(context.getString(R.string.empty_row_subtitle));
    }
    else
    {
      ActionHolder actionHolder = (ActionHolder)holder;
      actionHolder.icon.setImageResource(R.drawable.ic_clean);
      actionHolder.title.setText(context.getString(R.string.action_row_title));
      actionHolder.subtitle.setText(context.getString(R.string.action_row_subtitle));
    }
  }
  
  @Override
  public ListItem onCreateViewHolder(ViewGroup parent, int viewType)
  {
    ListItem holder;
    

    if (viewType == 0)
    {
      // The details layout is inflated with the adapter's own context, while types 1 to 3 use the
      // parent's context.
      View view = LayoutInflater.from(context).inflate(R.layout.item_usage_details, parent, false);
      holder = new MainHolder(this, view);
    }
    else if (viewType == 1)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usage_ad, parent, false);
      holder = new FolderHolder(this, view);
    }
    else if (viewType == 2)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usage_header, parent, false);
      holder = new HeaderHolder(this, view);
    }
    else if (viewType == 3)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usage_action, parent, false);
      // Empty rows use the same layout as action rows, but they are held by EmptyHolder.
      holder = new EmptyHolder(this, view);
    }
    else
    {
      View view = LayoutInflater.from(context).inflate(R.layout.item_usage_action, parent, false);
      
      holder = new ActionHolder(this, view);
    }
    return holder;
  }
}
