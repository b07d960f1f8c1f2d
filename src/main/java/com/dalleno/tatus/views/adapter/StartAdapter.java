/*
 * Pages through a list of welcome views, where each view object is itself the page key. When the
 * last page is created, its start button is wired to close the welcome flow. Pressing it marks
 * first setup as done, opens MainActivity with a slide animation, finishes the host activity and
 * clears the view list, so the count drops to zero.
 */
package com.dalleno.tatus.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalleno.tatus.R;
import com.dalleno.tatus.common.utils.AppHelper;
import com.dalleno.tatus.views.activity.MainActivity;

import java.util.List;

public class StartAdapter extends PagerAdapter {
	private List<View> views ;
	private Context context ;
	private final Activity activity;
	public StartAdapter(List<View> views, Context context, Activity activity){
		this.context = context ;
		this.views = views ;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		if(views != null){
			return views.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// Works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}
	@Override
	public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
		((ViewPager) container).removeView((View) object);
	}
 
	@NonNull
	@Override
	public Object instantiateItem(@NonNull View container, int position) {
		((ViewPager) container).addView(views.get(position),0);
		// Only the last page gets the click handler; findViewById searches the whole pager, so it
		// returns the first matching button among the attached pages.
		if(position == views.size() - 1){
			final Button button = container.findViewById(R.id.start_wel_begin_btn) ;
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goFact();
				}
			});
		}
		return  views.get(position);
	}

	private void goFact(){
		// Records that setup is done before navigating, so the flag is already set when
		// MainActivity starts.
		AppHelper.setFirstSetuped();
		Intent intent = new Intent(context, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		// With views emptied and set to null, getCount returns 0, and notifyDataSetChanged lets
		// the pager see the empty adapter.
		if(views != null){
			views.clear();
			views = null ;
		}
		notifyDataSetChanged();
	}

	/**
	 * Drops the view list and context; afterwards getCount returns 0.
	 */
	public  void Destroy(){
		if(views != null){
			views.clear();
		}
		views = null ;
		context = null ;

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no adapter state, and restoreState above ignores
		// any that is given.
		return null;
	}

}
