/*
 * Home screen of the TV app: it shows a clock, date and weekday, a banner with one video per
 * category, and tiles that open the other screens. The time-tick receiver registered in initData
 * keeps the clock views current and is unregistered in onDestroy. loadData starts two requests.
 * One builds the banner from the category video list, or falls back to a fixed image. The other
 * replaces every stored BrandEntity row with the server's brand list, and the search screen's
 * brand picker later reads that table. Clicks index mVideoEntitys with the banner's current page.
 */
package com.drarono.pricetv.module.main;

import android.accounts.NetworkErrorException;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orm.SugarRecord;
import com.umeng.analytics.MobclickAgent;
import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseActivity;
import com.drarono.pricetv.data.entity.VideoCate;
import com.drarono.pricetv.data.entity.db.BrandEntity;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.data.repository.BrandRepository;
import com.drarono.pricetv.data.repository.VideoRepository;
import com.drarono.pricetv.data.retrofit.DefaultSubscriber;
import com.drarono.pricetv.data.retrofit.request.VideoRequest;
import com.drarono.pricetv.manager.BannerManager;
import com.drarono.pricetv.manager.ImageManager;
import com.drarono.pricetv.module.favorite.MyFavoriteActivity;
import com.drarono.pricetv.module.hotsubbrand.HotSubbrandActivity;
import com.drarono.pricetv.module.imagedetail.ImageNewActivity;
import com.drarono.pricetv.module.search.SearchActivity;
import com.drarono.pricetv.module.video.activity.VideoCategoryActivity;
import com.drarono.pricetv.module.video.activity.VideoPlayerActivity;
import com.drarono.pricetv.utils.DateUtils;
import com.drarono.pricetv.utils.DebugLog;
import com.drarono.pricetv.utils.GsonUtils;
import com.drarono.pricetv.utils.ToastUtils;
import com.drarono.pricetv.utils.ToolBox;
import com.drarono.pricetv.widget.QRCodeDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cover image for the video tile, loaded without caching so a changed image on the server
     * shows up on the next visit.
     */
    private static final String DRARONO_VEDIO_URL = "http://img.cdn.example/wap/app/TV/shipinfengmian.jpg";
    private TextView mDateTv;
    private TextView mTimeTv;
    private TextView mWeekTv;

    private ImageView mVideoImageView;
    private ImageView mBannerImageView;
    private ConvenientBanner mConvenientBanner;
    private QRCodeDialog mQRCodeDialog;
    /**
     * Banner items in the same order as the banner pages; stays null until the category request
     * succeeds, and onClick checks it before indexing.
     */
    private List<VideoEntity> mVideoEntitys;

    /**
     * The system sends ACTION_TIME_TICK once a minute, so the time text is refreshed every minute;
     * date and weekday change only when the time string reads "00:00", that is, on the first tick
     * after midnight.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                String time = DateUtils.getTime();
                mTimeTv.setText(time);
                if ("00:00".equals(time)) {
                    mDateTv.setText(DateUtils.getDate());
                    mWeekTv.setText(DateUtils.getWeek());
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Time ticks can only be received through a receiver registered in code, which is why the
        // receiver is not declared in the manifest.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen ends, the receiver registered in initData goes with it.
        unregisterReceiver(receiver);
    }

    @Override
    protected void findView() {
        mDateTv = (TextView) findViewById(R.id.date);
        mTimeTv = (TextView) findViewById(R.id.time);
        mWeekTv = (TextView) findViewById(R.id.week);
        mVideoImageView = (ImageView) findViewById(R.id.video);
        mBannerImageView = (ImageView) findViewById(R.id.bannerfail);
        mConvenientBanner = (ConvenientBanner) findView(R.id.convenientBanner);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mDateTv.setText(DateUtils.getDate());
        mTimeTv.setText(DateUtils.getTime());
        mWeekTv.setText(DateUtils.getWeek());
        // If the image cannot be loaded, the fallback drawable is shown instead.
        ImageManager.displayImageNoCache(DRARONO_VEDIO_URL, mVideoImageView, R.drawable.main_video_fail_bg);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // The two requests run independently; neither waits for the other or depends on its
        // result.
        getAllBrand();
        loadLunbo();
    }


    /**
     * Asks for videos of the categories listed in catids. On a response with data, the fallback
     * image is hidden and the banner is filled with one video per category; an empty or null
     * response is handled like a failure.
     */
    private void loadLunbo() {
        VideoRequest request = new VideoRequest();
        request.catids = "2,3,6";
        request.method = "bit.videocatlist";
        // The subscription is bound to the DESTROY event so its callbacks stop reaching the views
        // once the activity is destroyed.
        VideoRepository.getInstance().getCateVideoList(request).compose(this.<VideoCate>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new DefaultSubscriber<VideoCate>() {
            @Override
            public void onResponse(VideoCate entity) {
                if (entity != null && !ToolBox.isCollectionEmpty(entity.Data)) {
                    mBannerImageView.setVisibility(View.GONE);
                    mVideoEntitys = doData(entity.Data);
                    BannerManager.showBanner(mConvenientBanner, mVideoEntitys);
                    // Swiping the banner's pager is turned off, so pages change only through the
                    // banner itself.
                    mConvenientBanner.getViewPager().setCanScroll(false);
                } else {
                    onfail();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                onfail();
            }
        });
    }

    /**
     * Shows the fallback banner image over the banner; mVideoEntitys keeps its previous value, so
     * clicks still show the network-error toast if no data ever arrived.
     */
    private void onfail(){
        mBannerImageView.setVisibility(View.VISIBLE);
        mBannerImageView.setImageResource(R.drawable.main_lunbotu_fail_bg);
    }

    /**
     * Keeps only the first video of each category and skips categories with no videos, so the
     * result has at most one entry per category. The first video's image link is rewritten in
     * place, for example "…wapimg-320-a.jpg" becomes "…wapimg-720-a.jpg"; a link without the
     * pattern is left unchanged.
     */
    private List<VideoEntity> doData(List<VideoCate.DataBean> dataBeen) {
        List<VideoEntity> VideoEntityList = new ArrayList<>();
        for (VideoCate.DataBean cate : dataBeen) {
            List<VideoEntity> catList = cate.CatList;
            if (!ToolBox.isCollectionEmpty(catList)) {
                String url = catList.get(0).ImageLink;
                Pattern pattern = Pattern.compile("wapimg-(\\d+)-");
                Matcher matcher = pattern.matcher(url);
                catList.get(0).ImageLink = matcher.replaceFirst("wapimg-720-");
                VideoEntityList.add(catList.get(0));
            }
        }
        return VideoEntityList;
    }

    private void getAllBrand() {
        // The server returns raw JSON; flatMap parses it into a BrandEntity list before anything
        // reaches the subscriber.
        BrandRepository.getInstance().getAllBrand().flatMap(new Func1<String, Observable<ArrayList<BrandEntity>>>() {
            @Override
            public Observable<ArrayList<BrandEntity>> call(String s) {
                Type type = new TypeToken<ArrayList<BrandEntity>>() {
                }.getType();
                ArrayList<BrandEntity> list = GsonUtils.parse(s, type);
                // Existing rows are deleted only after a successful parse, so a bad response
                // leaves the previous brand table in place.
                if (list != null) {
                    // replace the stored brands with the fresh list
                    SugarRecord.deleteAll(BrandEntity.class);
                    // saveInTx writes all rows in one transaction, so readers of the table never
                    // see a partly saved list.
                    SugarRecord.saveInTx(list);
                    return Observable.just(list);
                }
                // An unparseable response is turned into an error, and the subscriber below only
                // logs it.
                return Observable.error(new NetworkErrorException());
            }
        }).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Subscriber<ArrayList<BrandEntity>>() {
            @Override
            public void onCompleted() {
                DebugLog.v("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.v("onError");
                DebugLog.v(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<BrandEntity> brandEntities) {
                DebugLog.v("onNext");
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lb_layout_onclick:
                MobclickAgent.onEvent(mContext, "Home_VideoClicked");
                // The banner's current page index is used directly as the index into
                // mVideoEntitys, which relies on both having the same order.
                int pos = mConvenientBanner.getCurrentItem();
                if (!ToolBox.isCollectionEmpty(mVideoEntitys)) {
                    VideoPlayerActivity.startActivity(mContext, mVideoEntitys.get(pos));
                } else {
                    ToastUtils.showToast(R.string.main_net_error);
                }
                break;

            case R.id.my_collect_layout_onclick:
                MobclickAgent.onEvent(mContext, "Home_CollectionClicked");
                intent = new Intent(mContext, MyFavoriteActivity.class);
                startActivity(intent);
                break;

            case R.id.hot_car_layout_onclick:
                MobclickAgent.onEvent(mContext, "Home_HotCarClicked");
                intent = new Intent(mContext, HotSubbrandActivity.class);
                startActivity(intent);
                break;

            case R.id.video_layout_onclick:
                MobclickAgent.onEvent(mContext, "Home_DraroNoVideoClicked");
                intent = new Intent(mContext, VideoCategoryActivity.class);
                startActivity(intent);
                break;

            case R.id.new_image_layout_onclick:
                MobclickAgent.onEvent(mContext, "Home_NewPhotoClicked");
                intent = new Intent(mContext, ImageNewActivity.class);
                startActivity(intent);
                break;

            case R.id.search_layout:
                MobclickAgent.onEvent(mContext, "Home_SearchClicked");
                intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.download_layout_onclick:
                MobclickAgent.onEvent(mContext, "Home_DownloadClicked");
                // The QR dialog is built on the first click and reused on later clicks.
                if (mQRCodeDialog == null) {
                    mQRCodeDialog = new QRCodeDialog(this);
                    mQRCodeDialog.setQR(R.drawable.erweima);
                }
                mQRCodeDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event opens the dialog; repeat events from a held key, with a repeat
        // count above 0, go to the else branch.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            final Dialog dialog = new Dialog(this, R.style.main_dialog);
            dialog.setContentView(R.layout.main_dialog);
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming clears the image loader's memory cache, finishes the activity and
                    // then ends the whole process.
                    ImageLoader.getInstance().clearMemoryCache();
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Returning false after showing the dialog reports the back press as not handled here.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
