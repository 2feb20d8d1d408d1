/*
 * Adapts a list of arbitrary objects to rows built from the list_view layout. Each row shows the
 * item's toString as its title and an optional icon, and AudioFileInfo items also show their file
 * path. The list is held by reference and can be swapped with setList, and count, items and ids
 * all follow list positions.
 */
package kilo.com.cg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kilo.com.R;
import kilo.com.bus.AudioFileInfo;

public class MyListAdapter extends BaseAdapter{

	private int imageId = R.drawable.audio;
	
	private Context context;
	
	private List list ;
	
	private boolean showImage = true;
	
	public MyListAdapter(Context cxt ,List list) {
		
		this(cxt,list,true);
		
	}

	/**
	 * Image display stays on, but the default audio drawable is replaced by the given resource.
	 */
	public MyListAdapter(Context cxt,List list,int imageId) {
		this(cxt,list,true);
		this.imageId = imageId;
	}
	
	public MyListAdapter(Context cxt, List list, boolean showImg) {
		this.context = cxt;
		this.list = list;
		this.showImage = showImg;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
	     		
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
      
		// A fresh row is inflated on every call and convertView is ignored, so no row views are
		// reused.
		LinearLayout ll = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                     .inflate(R.layout.list_view, null);
		
		ImageView iv = (ImageView)ll.findViewById(R.id.ivTitleImg);
		// Hiding clears the image rather than changing the ImageView's visibility.
		if (!showImage) {
			iv.setImageBitmap(null);
		} else {
			iv.setImageResource(imageId);
		}
		
		TextView tv = (TextView)ll.findViewById(R.id.tvTitle);
		
		// Only AudioFileInfo items set the path text; other items leave tvPath as inflated.
		if(list.get(position) instanceof AudioFileInfo) {
			TextView tvPath = (TextView)ll.findViewById(R.id.tvPath);
			tvPath.setText(((AudioFileInfo)list.get(position)).getPath());
		}
		
		tv.setText(list.get(position).toString());
		
		return ll;
	}

	/**
	 * Affects only rows built by later getView calls.
	 */
	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

}
