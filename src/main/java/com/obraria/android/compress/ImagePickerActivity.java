/*
 * Shows a grid of device images or, when the "from" extra is not 0, videos, and lets the user
 * check up to nine entries. Media loads once storage write permission is held, either at start or
 * when request 2001 comes back granted. The loaders fill the items list that the adapter shares;
 * clicks toggle each entry's checked flag and keep selected and selectedCount in step. The send
 * button returns the chosen paths under "reslut_path" with result code -2 and closes.
 */
package com.obraria.android.compress;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obraria.android.R;
import com.obraria.android.activity.Base375Activity;

import java.util.ArrayList;

public class ImagePickerActivity extends Base375Activity{
    /** 选择类型 0:图片 1：视频 */
	int pickType = 0;
	GridView gridView;
	ImagePickerAdapter adapter;
    TextView titleView;
	LinearLayout returnLayout;
	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
	private TextView sendView;
	/**
	 * Kept equal to selected.size() by the click handler; it drives the nine-item limit and the
	 * send label.
	 */
	int selectedCount = 0;
	
	/**
	 * The adapter holds this same list, so loaders change it in place and then notify the adapter.
	 */
	private ArrayList<PhotoInfo> items = new ArrayList<PhotoInfo>();
	private ArrayList<PhotoInfo> selected = new ArrayList<PhotoInfo>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_picker_layout);

		pickType = getIntent().getIntExtra("from",0);

        gridView = (GridView) findViewById(R.id.img_picker);
		returnLayout = (LinearLayout) findViewById(R.id.ll_return);
		returnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        titleView = (TextView) findViewById(R.id.tv_title_top_navigation);
		sendView = (TextView) findViewById(R.id.photo_send);
		sendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {	
				// Paths come out in the order the user checked them.
				ArrayList<String> resultList = new ArrayList<String>();
				for (PhotoInfo p : selected) {					
					resultList.add(p.getPath());	
				}	
				Intent data = new Intent();
				data.putExtra("reslut_path",resultList);
				// Callers must match result code -2, not RESULT_OK.
				setResult(-2,data);
				finish();
			}
		});
		if(pickType == 0){
			titleView.setText("请选择图片");
		}else if(pickType == 1){
			titleView.setText("请选择视频");
		}
		// Only the write permission is checked, though both read and write are requested below.
		if(android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			if(pickType == 0){
				loadImages();
			}else{
				loadVideos();
			}
		}else{
			/** 动态请求权限 */
			String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
			ActivityCompat.requestPermissions(this, permissions, 2001);
		}

        // The adapter wraps the same items list, so videos already added by a synchronous
        // loadVideos call above show up without a notify.
        adapter = new ImagePickerAdapter(this,items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
				PhotoInfo info = items.get(position);
				if(info.getChecked() == false){
					// A tenth pick is refused with a toast and leaves the entry unchecked.
					if(selectedCount < 9){
						selectedCount +=1;

						info.setChecked(!info.getChecked());
						selected.add(info);
					}else{
						Toast.makeText(ImagePickerActivity.this, "最多选择9张", Toast.LENGTH_SHORT).show();
					}					
				}else{
					selectedCount -= 1;
					info.setChecked(!info.getChecked());
					int index = -1;
					// Matches by path, so a same-named file in another folder stays selected.
					for(int i=0;i<selected.size();i++){
						PhotoInfo inner = selected.get(i);	
						if(inner.getPath().equals(info.getPath())){
							// If several entries share the path, the last match is the one
							// removed.
							index = i;
						}
					}
					
					if(index != -1){					
						selected.remove(index);
					}
				}
				// E.g. three picks show "3/9发送".
				sendView.setText(selectedCount+"/9发送");	
				
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}		
            }
        });
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 2001 is the request made in onCreate; once granted, the media load it held back runs.
		if(requestCode == 2001 && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			if(pickType == 0){
				loadImages();
			}else{
				loadVideos();
			}
		}
	}

	/**
	 * 加载所有图片
	 */
	private void loadImages() {
		// Loader id 0 lists all images newest first by DATE_ADDED; id 1 would filter DATA with a
		// LIKE on a "path" argument, but only id 0 is started here.
		loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
			private final String[] projection = {
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.SIZE};

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
				if (id == 0) {
					return new CursorLoader(ImagePickerActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, projection[2] + " DESC");
				} else if (id == 1) {
					return new CursorLoader(ImagePickerActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, projection[0] + " like ?", new String[]{"%" + args.getString("path") + "%"}, projection[2] + " DESC");
				}
				return null;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                if (data != null) {
                    // Cleared first so a reload replaces the list instead of appending duplicates.
                    items.clear();
					int count = data.getCount();
					// The count check below guards the do-while, since moveToFirst on an empty
					// cursor leaves no row to read.
					data.moveToFirst();
					if (count > 0) {
						do {						
							String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
							String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
							long dateTime = data.getLong(data.getColumnIndexOrThrow(projection[2]));
							int fileSize = data.getInt(data.getColumnIndexOrThrow(projection[4]));
							PhotoInfo photoInfo = new PhotoInfo(path, name, dateTime,false);					
							// 只保留大于5KB的图片
							if(fileSize>1024*5) {
									items.add(photoInfo);				
							}

						}while (data.moveToNext());
					}

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }    
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        };
        // initLoader reuses loader 0 if it already exists, and passes no args, which id 0 does not
        // need.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

	/**将毫秒转为 00:00*/
	public String formatDuration(int ms) {
		// Example: 125000 ms is 125 s, so 02:05; minutes wrap at 60, so 3725000 ms (1 h 2 min 5 s)
		// also shows 02:05.
		int ss = 1000;

		int second = ms / ss;

		int minute = second / 60;
		second = second % 60;
		minute = minute % 60;
		return String.format("%02d:%02d", minute, second);
	}

    /**
     * 加载所有视频
     */
	public void loadVideos(){
		String[] mediaColumns = {MediaStore.Video.Media.DATA,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media._ID,MediaStore.Video.Media.DURATION};

		// Runs on the calling thread and sorts by file path descending, not by date; items is not
		// cleared first.
		Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,mediaColumns,null,null,MediaStore.Video.Media.DATA+" DESC");
		if(cursor.moveToFirst()){
			do {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(mediaColumns[0]));
								
				//时长
				int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
				String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));		
				String durationText = formatDuration(duration);				
				
				// Videos get time 0, since no date column is queried.
				PhotoInfo info = new PhotoInfo(path,title,0,false);
				info.setDuration(durationText);
				// Marks the entry as a video, so the adapter shows the duration overlay.
				info.setVideo(true);
				items.add(info);
			}while (cursor.moveToNext());			
		}	

		// Null when called from onCreate, because the adapter is created afterwards.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
