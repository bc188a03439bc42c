/*
 * A single tab row. It inflates the item layout into itself, shows a numbered title, url and
 * favicon, and sends taps on the content area or the close button to a TabItemCallback. bindTab
 * fills the fields and stores the tab. setPosition then renumbers from one and depends on the
 * stored tab, so it must follow bindTab.
 */
package com.proj.sun.view.tab.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.proj.sun.view.tab.TabItem;
import com.rlk.phoenix.R;

public final class TabItemView extends FrameLayout
  implements View.OnClickListener
{
  private TabItemCallback callback;
  private View contentView = null;
  private ImageView closeButton = null;
  private ImageView faviconView = null;
  private TextView titleView = null;
  private TextView urlView = null;
  /**
   * Zero-based adapter index; setPosition and updateText show it plus one.
   */
  private int position = 0;
  public TabItem tab = null;

  public TabItemView(Context context)
  {
    super(context);
    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.pop_tabs_window_item, this, true);
    this.contentView = findViewById(R.id.content_item);
    this.titleView = (TextView)findViewById(R.id.title);
    this.urlView = (TextView)findViewById(R.id.url);
    this.faviconView = (ImageView)findViewById(R.id.favicon);
    this.closeButton = (ImageView)findViewById(R.id.close);
    this.closeButton.setOnClickListener(this);
    this.contentView.setOnClickListener(this);
  }

  public final void bindTab(TabItem item)
  {
    if (item != null)
    {
      // Numbered from the zero-based position here; a later setPosition rewrites the title
      // starting at 1.
      this.titleView.setText(String.valueOf(this.position) + ". " + item.title);
      this.urlView.setText(item.url);
      // A null icon leaves the bitmap the view showed before.
      if (item.icon != null)
      {
        this.faviconView.setImageBitmap(item.icon);
      }
    }
    else
    {
      this.titleView.setText("");
      this.urlView.setText("");
      this.faviconView.setImageBitmap(null);
    }
    this.tab = item;
  }

  public final void onClick(View view)
  {
    if (view.getId() == R.id.close)
    {
      if (this.callback != null)
      {
        // Needs a bound tab, because tab.id is read directly.
        this.callback.onItemClosed(this.tab.id, this.position);
      }
    }
    else if ((view.getId() == R.id.content_item) && (this.callback != null))
    {
      this.callback.onItemSelected(this.tab.id);
    }
  }

  public final void setCallback(TabItemCallback callback)
  {
    this.callback = callback;
  }

  public final void setPosition(int position)
  {
    this.position = position;
    if (this.tab != null)
    {
      // A tab titled with the home string is shown under the default tab name; position 2 gives
      // "3. " followed by that name.
      if (this.tab.title.equals(getContext().getString(R.string.home)))
      {
        this.titleView.setText(String.valueOf(1 + this.position) + ". " + getContext().getString(R.string.tab_item_default_name));
      }
      else
      {
        this.titleView.setText(String.valueOf(1 + this.position) + ". " + this.tab.title);
      }
      // Hides the url line for the literal text "Homepage" and shows it for any other text.
      if (this.urlView.getText().equals("Homepage"))
      {
        this.urlView.setVisibility(View.GONE);
      }
      else
      {
        this.urlView.setVisibility(View.VISIBLE);
      }
    }
  }

  public final void highlight()
  {
    // Hovered state on the content view marks the current tab; getView clears it for other tabs.
    this.contentView.setHovered(true);
  }

  public final void updateText(String title, String url)
  {
    // Numbering follows the last setPosition value.
    this.titleView.setText(String.valueOf(1 + this.position) + ". " + title);
    this.urlView.setText(url);
  }
}
