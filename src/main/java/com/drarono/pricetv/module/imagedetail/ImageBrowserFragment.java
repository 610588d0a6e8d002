/*
 * Shows a paged picture browser with a page counter, arrows, car labels, a favorite toggle and a
 * QR-code price dialog. The "from" argument selects the source: 1 loads a serial's pictures for
 * one position id, and 2 loads the saved favorites. Either list is copied into images and handed
 * to the ViewPager adapter. Each page selection then runs setCarImageText, which sets currentImage
 * first, because the favorite and label updates read it. A failed load shows a network error whose
 * retry calls getCarImage again.
 */
package com.drarono.pricetv.module.imagedetail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.pricetv.R;
import com.drarono.pricetv.base.BaseFragment;
import com.drarono.pricetv.data.entity.ImageBrowserVO;
import com.drarono.pricetv.data.entity.ImageResponse;
import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.data.repository.ImageRepository;
import com.drarono.pricetv.data.retrofit.DefaultSubscriber;
import com.drarono.pricetv.manager.CarTypeEntityManager;
import com.drarono.pricetv.manager.FavoriteEntityManager;
import com.drarono.pricetv.utils.ResourceGetter;
import com.drarono.pricetv.utils.ToolBox;
import com.drarono.pricetv.widget.ProgressLayout;
import com.drarono.pricetv.widget.QRCodeDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private List<ImageEntity> images = new ArrayList<>();
    private ViewPager vp;
    private ProgressLayout mProgresslayout;
    private ImageBrowserAdapter adapter;
    private TextView carPosition;
    private TextView carName;
    private TextView carPrice;
    private TextView pageNumber;
    private View arrowLeft;
    private View arrowRight;
    private TextView askprice;
    private String mSerialId;
    /**
     * Position id from the arguments. It is also passed to the adapter and used in the serial
     * lookups.
     */
    private int mPositionId;
    /**
     * Index of the page on screen. It starts from "currentPageNumber" and is updated on every page
     * selection.
     */
    private int mPage;
    /**
     * Source selector: 1 means serial pictures, 2 means favorites, and any other value loads
     * nothing.
     */
    private int mFrom;
    private TextView carFav;
    /**
     * Entity of the page on screen, set by setImageEntity. It is null until the first list
     * arrives.
     */
    private ImageEntity currentImage;
    private QRCodeDialog dialog;

    /**
     * With a null model, "serialId" and "positionId" are never put. initArguments then reads null
     * and 0 for them.
     */
    public static ImageBrowserFragment getInstance(int from, int pageNum, ImageBrowserIntentModel model) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putInt("currentPageNumber", pageNum);
        if (model != null) {
            bundle.putString("serialId", model.serialId);
            bundle.putInt("positionId", model.positionId);
        }
        ImageBrowserFragment fragment = new ImageBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_detail_layout;
    }

    @Override
    protected void initData() {
        initArguments();
        // The adapter needs mPositionId, so initArguments must run before it.
        adapter = new ImageBrowserAdapter(mPositionId);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSerialId = bundle.getString("serialId");
            mPositionId = bundle.getInt("positionId");
            mPage = bundle.getInt("currentPageNumber", 0);
            mFrom = bundle.getInt("from", 0);
        }
    }

    @Override
    protected void findView() {
        mProgresslayout = (ProgressLayout) findView(R.id.progressLayout);
        vp = (ViewPager) findView(R.id.vp);
        vp.addOnPageChangeListener(this);
        arrowLeft = findView(R.id.arrow_left);
        arrowRight = findView(R.id.arrow_right);
        askprice = (TextView) findView(R.id.ask_price);
        carPosition = (TextView) findView(R.id.car_position);
        pageNumber = (TextView) findView(R.id.car_page);
        carName = (TextView) findView(R.id.car_name);
        carPrice = (TextView) findView(R.id.car_price);
        askprice.setOnClickListener(this);
        carFav = (TextView) findView(R.id.car_fav);
        carFav.setOnClickListener(this);
        // The loading view stays until one of the load callbacks replaces it.
        mProgresslayout.showLoading();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


    }

    @Override
    protected void initListeners() {
        vp.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        getCarImage();
    }

    private void getCarImage() {
        switch (mFrom) {
            // opened from a serial's detail page
            case 1:
                getCarImageFromSerial();
                break;
            // opened from the favorites list
            case 2:
                getCarImageFromFavorite();
                break;
            default:
                break;
        }
    }

    private void getCarImageFromSerial() {
        // The position id travels as text, so 3 becomes "3". bindUntilEvent stops delivery once
        // the fragment is destroyed, so the callbacks never touch views after that.
        ImageRepository.getInstance().getCarImageList(mSerialId, mPositionId + "").compose(bindUntilEvent(FragmentEvent.DESTROY)).
                subscribe(new DefaultSubscriber<ImageResponse>() {
                    @Override
                    public void onResponse(ImageResponse entity) {
                        // A null response or one without pictures shows the empty state.
                        if (null != entity && !ToolBox.isCollectionEmpty(entity.getImageList())) {
                            mProgresslayout.showContent();
                            arrowLeft.setVisibility(View.VISIBLE);
                            arrowRight.setVisibility(View.VISIBLE);
                            images.clear();
                            images.addAll(entity.getImageList());
                            adapter.setImages(images);
                            // setCurrentItem reports no selection when the page is already
                            // current, as for mPage = 0 on a fresh list. The labels are therefore
                            // filled explicitly here.
                            vp.setCurrentItem(mPage);
                            setCarImageText(mPage);
                        } else {
                            mProgresslayout.showNone();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The retry dispatches on mFrom again instead of calling this method
                        // directly.
                        mProgresslayout.showNetError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCarImage();
                            }
                        });
                        arrowLeft.setVisibility(View.GONE);
                        arrowRight.setVisibility(View.GONE);
                    }
                });
    }

    private void getCarImageFromFavorite() {
        ImageRepository.getInstance().getCarImageFromFavorite().compose(this.<List<ImageEntity>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DefaultSubscriber<List<ImageEntity>>() {
            @Override
            public void onResponse(List<ImageEntity> entity) {
                // Only a non-empty list changes the views in this path.
                if (!ToolBox.isCollectionEmpty(entity)) {
                    mProgresslayout.showContent();
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                    images.clear();
                    images.addAll(entity);
                    adapter.setImages(images);
                    vp.setCurrentItem(mPage);
                    setCarImageText(mPage);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgresslayout.showNetError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCarImage();
                    }
                });
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_price:
                MobclickAgent.onEvent(mContext, "Photo_PriceButtonClicked");
                showQRCodeDialog();
                break;
            case R.id.car_fav:
                MobclickAgent.onEvent(mContext, "Photo_CollectionClicked");
                handleImageFavorite();
                break;
            default:

                break;
        }

    }

    private void showQRCodeDialog() {
        // The dialog is created on first use and reused for later clicks.
        if (dialog == null) {
            dialog = new QRCodeDialog(getActivity());
        }
        dialog.show();
    }

    private void handleImageFavorite() {
        if (currentImage != null) {
            // Toggles the stored favorite state of the picture on screen. When currentImage is
            // null, nothing is stored, but the label is still refreshed.
            if (FavoriteEntityManager.isFavoriteImage(currentImage)) {

                FavoriteEntityManager.cancelFavoriteImage(currentImage);
            } else {
                FavoriteEntityManager.favoriteImage(currentImage);
            }
        }
        setImageFavorite(mPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed here, so its window does not outlive the host.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Example with 5 images: position 2 gives "(3/5)" with both arrows shown, position 0 hides the
     * left arrow, and position 4 hides the right. A single image hides both arrows. An empty list
     * or an out-of-range position clears the text and leaves the arrows as they were.
     */
    private void setPageNumber(int position) {
        String pageNumberString = "";
        if (!ToolBox.isCollectionEmpty(images) && position < images.size()) {
            pageNumberString = "(" + (position + 1) + "/" + images.size() + ")";

            if (images.size() == 1) {
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
            } else if (position == 0) {
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.VISIBLE);
            } else if (position == images.size() - 1) {
                arrowLeft.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.GONE);
            } else {
                arrowLeft.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.VISIBLE);
            }
        }
        pageNumber.setText(pageNumberString);
    }

    /**
     * The position argument is unused. The state comes from currentImage, which must already be
     * set for the page.
     */
    private void setImageFavorite(int position) {
        if (FavoriteEntityManager.isFavoriteImage(currentImage)) {
            carFav.setText(ResourceGetter.getString(R.string.image_detail_fav_done));
            carFav.setCompoundDrawablesWithIntrinsicBounds(ResourceGetter.getDrawable(R.drawable.shoucang_press), null, null, null);
            carFav.setSelected(true);
        } else {
            carFav.setText(ResourceGetter.getString(R.string.image_detail_fav));
            carFav.setCompoundDrawablesWithIntrinsicBounds(ResourceGetter.getDrawable(R.drawable.shoucang_nor), null, null, null);
            carFav.setSelected(false);
        }
    }

    private void setImageText(int position) {
        if (currentImage != null) {
            carPosition.setText(currentImage.serialName + " " + currentImage.positionName);
            carName.setText(currentImage.carName);
            carPrice.setText(currentImage.priceRange);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // mPage is stored so a later favorite click refreshes the label for this page.
        mPage = position;
        setCarImageText(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * setImageEntity must run before setImageFavorite and setImageText, because both read
     * currentImage. The last step returns focus to the pager.
     */
    private void setCarImageText(int position) {
        setPageNumber(position);
        setImageEntity(position);
        setImageFavorite(position);
        setImageText(position);
        vp.requestFocus();
    }

    private void setImageEntity(int position) {
        // The entity is read from images by index. For from = 1 it is then filled in place.
        currentImage = images.get(position);
        switch (mFrom) {
            // images from a serial carry no car details; fill them in locally
            case 1:
                if (null != currentImage) {
                    // The car details are found from the serial id, the picture's CarID and the
                    // position id as text. ImageUrl is then overwritten with getImageUrlReplaced.
                    // Favorites (from = 2) are used as stored.
                    ImageBrowserVO car = CarTypeEntityManager.getCarImage(mSerialId, currentImage.CarID, mPositionId + "");
                    currentImage.carName = car.getCarName();
                    currentImage.serialId = mSerialId;
                    currentImage.serialName = car.getSerialName();
                    currentImage.priceRange = car.getCarPrice();
                    currentImage.positionName = car.getPositionName();
                    currentImage.ImageUrl = currentImage.getImageUrlReplaced();


                }

                break;
        }
    }


}
