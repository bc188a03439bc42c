/*
 * Feeds browsing history into a sticky-header list, where rows show a favicon, title, URL and star
 * toggle and headers group rows by calendar day. Each time a list is supplied, groupItemsByDate
 * stamps every item with dayMillis, the local midnight of its day, and with a label. getHeaderId
 * returns dayMillis so neighbouring rows from one day share a header, and getHeaderView shows the
 * label. Favicons load through EventBusHelper with HistoryImageCallback, and each star gets its
 * own HistoryStarClickListener.
 */
package com.proj.sun.bkhis.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skin.manager.SkinManager;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.HistoryItem;
import com.proj.sun.utils.EventBusHelper;
import com.proj.sun.utils.ImageLoadCallback;
import com.rlk.phoenix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class HistoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	Context context;
	private LayoutInflater inflater;
	private ArrayList<HistoryItem> items;
	ImageLoadCallback imageCallback;
	
	HistoryAdapter(Context context, ArrayList<HistoryItem> items) {
		imageCallback = new HistoryImageCallback(this);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		groupItemsByDate();
	}
	
	/**
	 * Regroups the new list but does not notify; the caller must call notifyDataSetChanged.
	 */
	final void setItems(ArrayList<HistoryItem> items) {
		this.items = items;
		groupItemsByDate();
	}

	/**
	 * Formatting to yyyy-MM-dd and parsing back drops the time of day, which gives local midnight.
	 * Items after today's midnight are labelled today, items within the 24 hours before it
	 * yesterday, and older items get their date text. With midnight at T, an item at T-3600000 is
	 * yesterday and one at T-90000000 gets its date. Because the tests are strict, an item stamped
	 * exactly at T falls into yesterday.
	 */
	private void groupItemsByDate() {
		if (items != null) {
			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			for (HistoryItem item: items) {
				try {
					String dateString = dateFormat.format(new Date(item.time));
					item.dayMillis = dateFormat.parse(dateString)
							.getTime();
					if (item.time > todayMillis()) {
						item.groupLabel = context.getResources().getString(
								R.string.history_group_today);
					} else if (item.time > todayMillis() - 86400000L) {
						item.groupLabel = context.getResources().getString(
								R.string.history_group_yesterday);
					} else
						item.groupLabel = dateString;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Gives the local midnight of today: the default Calendar with its hour, minute, second and
	 * millisecond zeroed.
	 */
	public static long todayMillis() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0); // hour 0-23
		c.set(Calendar.SECOND, 0); // sec 0-59
		c.set(Calendar.MINUTE, 0); // min 0-59
		c.set(Calendar.MILLISECOND, 0);// ms 0-999
		return c.getTimeInMillis();
	}	
	
	@Override
	public int getCount() {
		return items == null? 0: items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null? null: items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
		// Child views are inflated and cached once per new row view; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.history_item, null);
			holder = new HistoryViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.favicon);
			holder.visits = (TextView) convertView.findViewById(R.id.visits);
			View inner = convertView.findViewById(R.id.innerWrapper);
			holder.title = (TextView) inner.findViewById(R.id.title);
			holder.url = (TextView) inner.findViewById(R.id.url);
			holder.star = (ImageView) convertView.findViewById(R.id.addtobookmark);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder)convertView.getTag();
		}
		
		if (items != null) {
			HistoryItem item = items.get(position);
			if (item != null) {
				if (item.url != null) {
					EventBusHelper.getInstance().loadImage(item.url,
							holder.icon, imageCallback);
				}
        		holder.title.setText(item.title);
        		holder.url.setText(item.url);
        		// The star image is chosen by whether hasIcon reports the row's URL.
        		if(HistoryFacade.getInstance().hasIcon(context, item.url)) {
        			holder.star.setImageResource(R.drawable.bookmark_history_star_on);
				} else {
					holder.star.setImageResource(R.drawable.bookmark_history_star_normal);
				}
        		// A fresh listener is attached on each bind, so the star acts on the item now
        		// shown and not on one that used this recycled view before.
        		holder.star.setOnClickListener(new HistoryStarClickListener(this, item));
			}
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		RelativeLayout view;
		if (convertView == null || !(convertView instanceof TextView)) {
			view = (RelativeLayout)inflater.inflate(R.layout.history_header, null);
		} else {
			view = (RelativeLayout)convertView;
		}
		SkinManager.getInstance().applySkin(view);
		if (items != null) {
			HistoryItem item = items.get(position);
			if (item != null) {
				TextView groupLabel = (TextView)view.findViewById(R.id.history_group_listitem);
				groupLabel.setText(item.groupLabel);
				
				ImageView collapseIcon = (ImageView)view.findViewById(R.id.history_expandle_list_arrow);
				collapseIcon.setVisibility(View.GONE);
				convertView = view;
			}
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		long result = 0L;
		if (items == null) {
			result = 0L;
		} else {
			HistoryItem item = items.get(position);
			if (item == null) {
				result = 0L;
			} else {
				result = item.dayMillis;
			}
		}
		return result;
	}
}
