/*
 * Builds a two-section side menu of video and photo categories for one car series and turns D-pad
 * keys and list clicks into calls on the hosting SerialActivity, which shows the matching content
 * grid. Arguments are read in initData, views bound in findView, the starting title chosen in
 * initViews, key handlers attached in initListeners, and loadData starts the image-count request.
 * The shared field mTilteSelected decides which title is active, which list the adapter shows, and
 * whether the activity is told to show videos or photos. The photo menu labels are rebuilt from
 * the image counts returned by ImageRepository, or filled with zero counts when that request
 * fails.
 */
package com.drarono.pricetv.module.car;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.pricetv.R;
import com.drarono.pricetv.adapter.SerialMenuAdapter;
import com.drarono.pricetv.base.BaseFragment;
import com.drarono.pricetv.data.entity.SerialIamgeEntity;
import com.drarono.pricetv.data.parser.PhotoCarParamListParser;
import com.drarono.pricetv.data.repository.ImageRepository;
import com.drarono.pricetv.data.retrofit.DefaultSubscriber;
import com.drarono.pricetv.utils.DebugLog;
import com.drarono.pricetv.utils.ResourceGetter;
import com.drarono.pricetv.utils.ToolBox;
import com.drarono.pricetv.widget.MainUpView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

public class SerialMenuFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The two title states kept in mTilteSelected; VIDEO_FOCUS makes the list and the activity
     * show videos, PIC_FOCUS shows photos.
     */
    private static final int VIDEO_FOCUS = 1;
    private static final int PIC_FOCUS = 2;

    private TextView mSerialNameTv;
    private TextView mVideoTv;
    private TextView mPicTv;
    private MainUpView mMainUpView;
    private RelativeLayout mMainLayout;
    private ListView mListView;
    private SerialMenuAdapter mSerialMenuAdapter;
    /**
     * The two data sources the single adapter switches between: video labels come from a string
     * resource and photo labels are rebuilt from image counts.
     */
    private ArrayList<String> mVideoList;
    private ArrayList<String> mPicList;

    private String[] videoArray;
    private String[] mPicArray;
    /**
     * Video category ids, indexed in parallel with videoArray, so row n of the video list asks the
     * activity for mCateIdArray[n].
     */
    private String[] mCateIdArray;

    private String mSerialId;
    private String mSerialName;

    /**
     * Row that setListViewFocus selects; it stays -1 until a title switch, an item click or a
     * failed count request sets it.
     */
    private int mSelected = -1;

    /**
     * Per-group image counts from the last successful request; onItemClick looks up a row's count
     * here and leaves -1 when nothing matches.
     */
    private ArrayList<SerialIamgeEntity> mImageCount;
    /**
     * Starts at VIDEO_FOCUS, so video is the active title until setTextFocus runs.
     */
    private int mTilteSelected = VIDEO_FOCUS;
    /**
     * Launch source read from the "from" argument; initViews maps 1 to the photo title and 2, 3
     * and 4 to the video title, and leaves other values on the default.
     */
    private int mFrom;

    /**
     * 获取 SeriaMenu实例
     *
     * @param serialId
     */
    public static SerialMenuFragment getInstance(String serialId, String serialName, int from) {
        SerialMenuFragment fragment = new SerialMenuFragment();

        Bundle bundle = new Bundle();
        // Keys here must match the ones initData reads back; "from" is stored as a boxed Integer,
        // which getInt can read.
        bundle.putSerializable("serialId", serialId);
        bundle.putSerializable("serialName", serialName);
        bundle.putSerializable("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_serial_menu;
    }

    @Override
    protected void initData() {
        // When there are no arguments, the id, name and source keep their defaults, so the request
        // goes out with a null series id and mFrom stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSerialId = bundle.getString("serialId");
            mSerialName = bundle.getString("serialName");
            mFrom = bundle.getInt("from");
        }
        DebugLog.v("mSerialId = " + mSerialId);
        DebugLog.v("mSerialName = " + mSerialName);
        //初始化数据源
        mVideoList = new ArrayList<>();
        mPicList = new ArrayList<>();
        // The two arrays are read from separate resources but indexed with the same row position,
        // so their order and length have to agree.
        videoArray = ResourceGetter.getStringArray(R.array.serial_menu_video);
        mCateIdArray = ResourceGetter.getStringArray(R.array.serial_video_cate_id_array);
        Collections.addAll(mVideoList, videoArray);
        mPicArray = ResourceGetter.getStringArray(R.array.serial_menu_pic);
        //初始化适配器
        mSerialMenuAdapter = new SerialMenuAdapter(mContext, mVideoList);
    }

    @Override
    protected void findView() {
        mSerialNameTv = (TextView) findView(R.id.serial_name_tv);
        mVideoTv = (TextView) findView(R.id.video_name_tv);
        mPicTv = (TextView) findView(R.id.pic_name_tv);
        mListView = (ListView) findView(R.id.serial_content_listview);
        mMainUpView = (MainUpView) findView(R.id.mainUpView1);
        mMainLayout = (RelativeLayout) findView(R.id.serial_menu_rl);


    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //给listview设置适配器
        mListView.setAdapter(mSerialMenuAdapter);

        //设置车系名
        mSerialNameTv.setText(mSerialName);

        // Only sets colour, focus and mTilteSelected; the adapter keeps the video list until a
        // count response or a title click swaps it.
        switch (mFrom) {
            case 1:
                setTextFocus(PIC_FOCUS);
                break;
            case 2:
                setTextFocus(VIDEO_FOCUS);
                break;
            case 3:
                setTextFocus(VIDEO_FOCUS);
                break;
            case 4:
                setTextFocus(VIDEO_FOCUS);
                break;

        }

    }

    @Override
    protected void initListeners() {
        mVideoTv.setOnClickListener(this);
        mPicTv.setOnClickListener(this);

        mListView.setOnItemClickListener(this);

        // Consumes DPAD_RIGHT on either title so focus moves into the list at mSelected instead of
        // wherever the default focus search would go.
        mPicTv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        setListViewFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        mVideoTv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        setListViewFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        // Links the list to its neighbours: LEFT returns to whichever title is active and RIGHT
        // hands focus to the activity's current grid; both return true so the system does not move
        // focus itself.
        mListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (mTilteSelected == VIDEO_FOCUS) {
                        mVideoTv.requestFocus();
                    } else {
                        mPicTv.requestFocus();
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (mContext instanceof SerialActivity) {
                        if (mTilteSelected == VIDEO_FOCUS) {
                            ((SerialActivity) mContext).setCurrentVideoGridViewFocus(-1);
                        } else {
                            ((SerialActivity) mContext).setCurrentImageGridViewFocus(-1);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        getSerialImageCount();
    }

    /**
     * Fetches the series image list, parses it in flatMap and ends the stream when the fragment is
     * destroyed; both callbacks also reload the content area for the active title.
     */
    private void getSerialImageCount() {
        ImageRepository.getInstance().getSerialImageList(mSerialId)
                .flatMap(new Func1<String, Observable<ArrayList<SerialIamgeEntity>>>() {
                    @Override
                    public Observable<ArrayList<SerialIamgeEntity>> call(String s) {
                        PhotoCarParamListParser parser = new PhotoCarParamListParser();
                        ArrayList<SerialIamgeEntity> list = parser.paser2Object(s);
                        // A null parse result is turned into a NetworkErrorException, so bad data
                        // goes to onFailure like a failed request.
                        return list == null ? Observable.error(new NetworkErrorException())
                                : Observable.just(list);
                    }
                })
                .compose(this.<ArrayList<SerialIamgeEntity>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DefaultSubscriber<ArrayList<SerialIamgeEntity>>() {
                    @Override
                    public void onResponse(ArrayList<SerialIamgeEntity> entity) {
                        // mTilteSelected is read when the response arrives, so the branch follows
                        // whichever title is active at that moment.
                        mImageCount = entity;
                        // The photo list is rebuilt only while photos are active; otherwise
                        // mImageCount is just stored for onItemClick and later switches.
                        if (mTilteSelected == PIC_FOCUS) {
                            setImageCount();
                            mSerialMenuAdapter.setListAndNotify(mPicList);
                        }

                        // Resets the content area to the first category of the active section, the
                        // first video category id or the fixed photo group "6", and puts grid
                        // focus on item 0.
                        if (mTilteSelected == VIDEO_FOCUS) {
                            if (mContext instanceof SerialActivity) {
                                ((SerialActivity) mContext).setContentFragment(2);
                                ((SerialActivity) mContext).getSerialVideo(mSerialId, mCateIdArray[0]);
                                ((SerialActivity) mContext).setCurrentVideoGridViewFocus(0);
                            }
                        } else {
                            if (mContext instanceof SerialActivity) {
                                ((SerialActivity) mContext).setContentFragment(1);
                                ((SerialActivity) mContext).getSerialPic("6");
                                ((SerialActivity) mContext).setCurrentImageGridViewFocus(0);
                            }
                        }
                    }

                    // Falls back to zero-count photo labels so the menu still has rows, then
                    // repeats the same content reset as onResponse.
                    @Override
                    public void onFailure(Throwable t) {
                        if (mTilteSelected == PIC_FOCUS) {
                            setEmptyImageCount();
                            mSerialMenuAdapter.setListAndNotify(mPicList);
                        }
                        if (mTilteSelected == VIDEO_FOCUS) {
                            if (mContext instanceof SerialActivity) {
                                ((SerialActivity) mContext).setContentFragment(2);
                                ((SerialActivity) mContext).getSerialVideo(mSerialId, mCateIdArray[0]);
                                ((SerialActivity) mContext).setCurrentVideoGridViewFocus(0);
                            }
                        } else {
                            if (mContext instanceof SerialActivity) {
                                ((SerialActivity) mContext).setContentFragment(1);
                                ((SerialActivity) mContext).getSerialPic("6");
                                ((SerialActivity) mContext).setCurrentImageGridViewFocus(0);
                            }
                        }
                        // Only this path moves focus into the list; onResponse leaves focus where
                        // it was.
                        mSelected = 0;
                        setListViewFocus();
                        t.printStackTrace();

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each title click requests the counts again, switches the adapter's list, and resets the
        // selection to row 0 through setTitleFocus.
        switch (v.getId()) {

            case R.id.video_name_tv:
                getSerialImageCount();
                mSerialMenuAdapter.setListAndNotify(mVideoList);
                setTitleFocus(VIDEO_FOCUS);
                break;

            case R.id.pic_name_tv:
                getSerialImageCount();
                mSerialMenuAdapter.setListAndNotify(mPicList);
                setTitleFocus(PIC_FOCUS);
                break;
        }
    }

    /**
     * Order matters: the adapter marks row 0 and the list takes focus first, then setTextFocus
     * moves focus to the clicked title and records it in mTilteSelected.
     */
    private void setTitleFocus(int focus) {
        mSelected = 0;
        mSerialMenuAdapter.setSelected(mSelected);
        setListViewFocus();
        setTextFocus(focus);
    }

    /**
     * The active title is shown in the yellow colour resource and the other in white; only the
     * active one asks for focus.
     */
    private void setTextFocus(int focus) {
        if (focus == VIDEO_FOCUS) {
            mVideoTv.setTextColor(ResourceGetter.getColor(R.color.index_text_color_yellow));
            mVideoTv.requestFocus();
            mPicTv.setTextColor(ResourceGetter.getColor(R.color.white));
        } else {
            mVideoTv.setTextColor(ResourceGetter.getColor(R.color.white));
            mPicTv.setTextColor(ResourceGetter.getColor(R.color.index_text_color_yellow));
            mPicTv.requestFocus();
        }
        // Stored last, so key and response handlers read the new section only after colours and
        // focus are updated.
        mTilteSelected = focus;
    }

    /**
     * 根据车系的图片数量生成图片分类list
     */
    private void setImageCount() {
        // An empty or null count list gives the five zero-count labels instead of an empty menu.
        if (!ToolBox.isCollectionEmpty(mImageCount)) {
            mPicList.clear();
            for (int i = 0; i < mImageCount.size(); i++) {
                SerialIamgeEntity serialIamgeEntity = mImageCount.get(i);
                // Only group ids 6, 7, 8, 11 and 12 produce a row, in response order; other ids
                // are skipped. For example groupid 7 with imgnum 30 gives "内饰(30张)".
                switch (serialIamgeEntity.groupid) {
                    case 6:
                        mPicList.add("外观(" + serialIamgeEntity.imgnum + "张)");
                        break;
                    case 7:
                        mPicList.add("内饰(" + serialIamgeEntity.imgnum + "张)");
                        break;
                    case 8:
                        mPicList.add("空间(" + serialIamgeEntity.imgnum + "张)");
                        break;
                    case 11:
                        mPicList.add("官方(" + serialIamgeEntity.imgnum + "张)");
                        break;
                    case 12:
                        mPicList.add("图解(" + serialIamgeEntity.imgnum + "张)");
                        break;
                }
            }
        } else {
            setEmptyImageCount();
        }
    }

    /**
     * Same five labels as the groupid mapping, each with a count of 0.
     */
    private void setEmptyImageCount() {
        mPicList.clear();
        mPicList.add("外观(0张)");
        mPicList.add("内饰(0张)");
        mPicList.add("空间(0张)");
        mPicList.add("图解(0张)");
        mPicList.add("官方(0张)");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are handled only when the adapter reports an id other than -1.
        if (id != -1) {
            String pos = (String) parent.getAdapter().getItem(position);
            // Turns the row label into a group id string, which is compared with each entity's
            // groupid as text.
            String positionId = ToolBox.getPositionId(pos);
            // Stays -1 when mImageCount is empty or no groupid matches, and is passed on to
            // getSerialPic as is.
            int count = -1;
            if (!ToolBox.isCollectionEmpty(mImageCount))
                for (int i = 0; i < mImageCount.size(); i++) {
                    SerialIamgeEntity imageCount = mImageCount.get(i);
                    if (positionId.equals(imageCount.groupid + "")) {
                        count = imageCount.imgnum;
                        break;
                    }
                }
            // Both branches send an analytics event with the row's category name, switch the
            // activity's content area and put grid focus on item 0.
            if (mTilteSelected == PIC_FOCUS) {
                if (mContext instanceof SerialActivity) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Reads mPicArray with the list position, so the photo rows are expected to
                    // appear in that array's order.
                    map.put("Classify", mPicArray[position]);
                    MobclickAgent.onEvent(mContext, "Car_VideoSegment_Viewed", map);
                    ((SerialActivity) mContext).setContentFragment(1);
                    ((SerialActivity) mContext).getSerialPic(positionId, count);
                    ((SerialActivity) mContext).setCurrentImageGridViewFocus(0);
                }
            } else {
                if (mContext instanceof SerialActivity) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The same position picks both the event label and the category id passed to
                    // getSerialVideo, e.g. row 2 uses videoArray[2] and mCateIdArray[2].
                    map.put("Classify", videoArray[position]);
                    MobclickAgent.onEvent(mContext, "Car_VideoSegment_Viewed", map);
                    ((SerialActivity) mContext).setContentFragment(2);
                    ((SerialActivity) mContext).getSerialVideo(mSerialId, mCateIdArray[position]);
                    ((SerialActivity) mContext).setCurrentVideoGridViewFocus(0);
                }
            }

            // Remembered so setListViewFocus can go back to this row when focus comes in from a
            // title.
            mSelected = position;
            mSerialMenuAdapter.setSelected(position);
        }
    }

    /**
     * Public so callers outside this fragment can move focus back into the list; it selects the
     * row stored in mSelected.
     */
    public void setListViewFocus() {
        mListView.requestFocus();
        mListView.setSelection(mSelected);
    }
}
