package com.proj.sun.view.tab.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.proj.sun.view.tab.TabItem;
import com.rlk.phoenix.R;

/**
 * One row of the popup showing title, url, favicon and a close button; clicks go out through
 * TabItemCallback.
 */
public final class TabItemView extends FrameLayout
  implements View.OnClickListener
{
  private TabItemCallback callback;
  private View contentView = null;
  private ImageView closeButton = null;
  private ImageView faviconView = null;
  private TextView titleView = null;
  private TextView urlView = null;
  private int position = 0;
  public TabItem tab = null;

  public TabItemView(Context paramContext)
  {
    super(paramContext);
    LayoutInflater localLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, the layout's children become children of this FrameLayout, so the
    // lookups below resolve.
    localLayoutInflater.inflate(R.layout.pop_tabs_window_item, this, true);
    View localView1 = findViewById(R.id.content_item);
    this.contentView = localView1;
    TextView localTextView1 = (TextView)findViewById(R.id.title);
    this.titleView = localTextView1;
    TextView localTextView2 = (TextView)findViewById(R.id.url);
    this.urlView = localTextView2;
    ImageView localImageView1 = (ImageView)findViewById(R.id.favicon);
    this.faviconView = localImageView1;
    ImageView localImageView2 = (ImageView)findViewById(R.id.close);
    this.closeButton = localImageView2;
    ImageView localImageView3 = this.closeButton;
    // The close button and the content area share onClick, which tells them apart by view id.
    View.OnClickListener localOnClickListener1 = this;
    localImageView3.setOnClickListener(localOnClickListener1);
    View localView2 = this.contentView;
    View.OnClickListener localOnClickListener2 = this;
    localView2.setOnClickListener(localOnClickListener2);
  }

  public final void bindTab(TabItem paramTabItem)
  {
    if (paramTabItem != null)
    {
      TextView localTextView1 = this.titleView;
      // Uses the position stored so far and no offset; setPosition later replaces this text, e.g.
      // position 0 shows "1. Title".
      String str1 = String.valueOf(this.position) + ". " + paramTabItem.title;
      localTextView1.setText(str1);
      TextView localTextView2 = this.urlView;
      String str2 = paramTabItem.url;
      localTextView2.setText(str2);
      if (paramTabItem.icon != null)
      {
        this.faviconView.setImageBitmap(paramTabItem.icon);
      }
    }
    else
    {
      // A null tab blanks the texts and the icon.
      TextView localTextView3 = this.titleView;
      localTextView3.setText("");
      TextView localTextView4 = this.urlView;
      localTextView4.setText("");
      ImageView localImageView = this.faviconView;
      localImageView.setImageBitmap(null);
    }
    TabItem localTabItem1 = paramTabItem;
    // Stored even when null; setPosition then leaves the title alone.
    this.tab = localTabItem1;
  }

  public final void onClick(View paramView)
  {
    // Closing reports both the tab id and the row position, while selecting reports only the id.
    if (paramView.getId() == R.id.close)
    {
      if (this.callback != null)
      {
        TabItemCallback localTabItemCallback2 = this.callback;
        TabItem localTabItem = this.tab;
        // A tab must have been bound before a click, since its id is read here.
        int i = localTabItem.id;
        int j = this.position;
        localTabItemCallback2.onItemClosed(i, j);
      }
    }
    else if ((paramView.getId() == R.id.content_item) && (this.callback != null))
    {
      TabItemCallback localTabItemCallback2 = this.callback;
      int j = this.tab.id;
      localTabItemCallback2.onItemSelected(j);
    }
  }

  public final void setCallback(TabItemCallback paramTabItemCallback)
  {
    this.callback = paramTabItemCallback;
  }

  public final void setPosition(int paramInt)
  {
    this.position = paramInt;
    if (this.tab != null)
    {
      String str1 = this.tab.title;
      String str2 = getContext().getString(R.string.home);
      // A tab titled with the home string is shown under the default tab name, e.g. "3. " plus
      // that name for position 2.
      if (str1.equals(str2))
      {
        TextView localTextView1 = this.titleView;
        String str3 = String.valueOf(1 + this.position) + ". " + getContext().getString(R.string.tab_item_default_name);
        localTextView1.setText(str3);
      }
      else
      {
        TextView localTextView4 = this.titleView;
        String str4 = String.valueOf(1 + this.position) + ". " + this.tab.title;
        localTextView4.setText(str4);
      }
      Object localObject = this.urlView.getText();
      // Hides the url line for the literal text "Homepage" and shows it for any other text.
      if (((CharSequence)localObject).equals("Homepage"))
      {
        TextView localTextView3 = this.urlView;
        int i = View.GONE;
        localTextView3.setVisibility(i);
      }
      else
      {
        this.urlView.setVisibility(View.VISIBLE);
      }
    }
  }

  public final void highlight()
  {
    this.contentView.setHovered(true);
  }

  public final void updateText(String paramString1, String paramString2)
  {
    TextView localTextView1 = this.titleView;
    // Numbering is one-based, matching setPosition.
    String str1 = String.valueOf(1 + this.position) + ". " + paramString1;
    localTextView1.setText(str1);
    TextView localTextView2 = this.urlView;
    localTextView2.setText(paramString2);
  }
}
