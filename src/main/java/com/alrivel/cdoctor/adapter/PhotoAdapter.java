/*
 * Holds the file paths of photos picked for submission plus a "def" entry that stands for the add
 * tile. Each real path is loaded as a file URI with a delete badge, and the "def" entry shows a
 * background drawable with an add badge. The path list is the caller's list, edited in place by
 * addPhoto, delDefPhoto and delOneImg, each of which calls notifyDataSetChanged; getAdapterPaths
 * hands that same list back. delOneImg relies on checkDef to restore the add tile after a removal.
 */
package com.alrivel.cdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.utils.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

@SuppressLint("InflateParams") public class PhotoAdapter extends BaseAdapter {
	private static final String URI_HEAD= "file:/";
	private Context mContext= null;
	private List<String> paths= null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	public PhotoAdapter(Context context, List<String> paths) {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.imghead)
				.showImageOnFail(R.drawable.imghead)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		this.mContext= context;
		this.paths= paths;
	}
	
	/**
	 * 获取数据
	 * @return
	 */
	public List<String> getAdapterPaths(){
		return paths;
	}
	
	/**
	 * 添加使用照片
	 * @param path
	 */
	public void addPhoto(String path){
		// New photos go to index 0, so a "def" entry appended at the end stays after them; when
		// the list is empty nothing is added.
		if (!ListUtils.isEmpty(paths)) {
			paths.add(0, path);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 删除默认
	 * @param tmpPaths
	 */
	public void delDefPhoto(List<String> tmpPaths){
		// Replaces every entry with those of tmpPaths, but only when the current list already
		// holds something.
		if (!ListUtils.isEmpty(paths)) {
			paths.clear();
			paths.addAll(tmpPaths);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 删除单条照片
	 * @param path
	 */
	public void delOneImg(String path){
		if (!ListUtils.isEmpty(paths)) {
			int size= paths.size();
			for (int i = 0; i < size; i++) {
				String tmpPath= paths.get(i);
				// Removes just the first equal entry; breaking right after the removal keeps the
				// loop from indexing the shrunk list with the old size.
				if (path.equals(tmpPath)) {
					paths.remove(tmpPath);
					break;
				}
			}
			
			checkDef();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 检测是否存在加号
	 */
	private void checkDef(){
		// Example: removing "b" from [a, b, c, d] leaves [a, c, d], three entries with no "def",
		// so "def" is appended to give [a, c, d, def]. With four or more entries, or an empty
		// list, nothing is appended.
		if (!ListUtils.isEmpty(paths) && paths.size() < 4) {
			boolean isDef= false;
			
			int size= paths.size();
			for (int i = 0; i < size; i++) {
				String tmpPath= paths.get(i);
				if ("def".equals(tmpPath)) {
					isDef= true;
					break;
				}
			}
			
			if (!isDef) {
				paths.add("def");
			}
		}
	}
	
	@Override
	public int getCount() {
		return !ListUtils.isEmpty(paths)?paths.size():0;
	}

	@Override
	public String getItem(int position) {
		return !ListUtils.isEmpty(paths)?paths.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder= null;
		if (convertView == null) {
			holder= new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.submit_info_fragment_photo_item, null);
			holder.imgBg= (ImageView) convertView.findViewById(R.id.img_photo_item_one);
			holder.imgFlag= (ImageView) convertView.findViewById(R.id.img_photo_item_two);
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		
		String submitInfo= getItem(position);
		// The "def" tile loads its drawable URI through the image loader, not through
		// setImageResource.
		if (!TextUtils.isEmpty(submitInfo) && submitInfo.equals("def")) {
			String def= "drawable://" + R.drawable.submit_photo_bg;
			imageLoader.displayImage(def, holder.imgBg, options);
			holder.imgFlag.setImageResource(R.drawable.submit_photo_add);
		}else if (!TextUtils.isEmpty(submitInfo) && !submitInfo.equals("def")) {
			String pathUri= URI_HEAD+submitInfo;//URI头必须带file:/
			imageLoader.displayImage(pathUri, holder.imgBg, options);
			
			holder.imgFlag.setImageResource(R.drawable.submit_photo_del);
		}
		
		return convertView;
	}

	private static class ViewHolder{
		ImageView imgBg= null;
		ImageView imgFlag= null;
	}
}
