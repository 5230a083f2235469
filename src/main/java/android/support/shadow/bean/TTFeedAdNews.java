/*
 * Converts a TTFeedAd into a NewsEntity for a news list, following the same steps as
 * TTDrawFeedAdNews: the image mode decides whether images become thumbnails or large images at
 * their own sizes, title and description are ordered by AdUtils.arrangeTitleAndDesc, the source
 * falls back to a string resource, and a fixed logo and third-party ad flags are set. The data
 * type depends on image mode, and the url comes from AdReflectionUtils.extractFeedAdValue.
 */
package android.support.shadow.bean;

import android.support.shadow.utils.AdReflectionUtils;
import android.support.shadow.utils.AdUtils;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.selritro.busniess.news.newsstream.bean.ADLogoImg;
import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAdNews extends NewsEntity {

    public TTFeedAdNews(TTFeedAd ad) {
        fromNativeAd(ad);
    }

    /**
     * 从广告对象转换实体
     */
    private void fromNativeAd(TTFeedAd entity) {
        List<Image> mImglist = new ArrayList<>();
        // Modes 4 and 2 set thumbnails, modes 3 and 16 set large images; any other mode, including
        // 5, sets no image list.
        if (entity.getImageMode() == 4 ||
                entity.getImageMode() == 2) {
            List<TTImage> imageList = entity.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                for (int i = 0; i < imageList.size(); i++) {
                    TTImage element = imageList.get(i);
                    mImglist.add(new Image(element.getWidth(), element.getHeight(), element.getImageUrl()));
                }
            }
            setMiniimg(mImglist);
            setAdtype(0);
        } else if (entity.getImageMode() == 3 || entity.getImageMode() == 16) {
            List<TTImage> imageList = entity.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                for (int i = 0; i < imageList.size(); i++) {
                    TTImage element = imageList.get(i);
                    mImglist.add(new Image(element.getWidth(), element.getHeight(), element.getImageUrl()));
                }
            }
            setLbimg(mImglist);
            setAdtype(0);
        }

        ADLogoImg logoimg = new ADLogoImg();
        logoimg.setImgheight(50);
        logoimg.setImgwidth(65);
        logoimg.setSrc("jinri");
        setLogoimg(logoimg);

        if (entity.getIcon() != null) {
            setAdIcon(entity.getIcon().getImageUrl());
        }

        setTitledisplay("01000000");
        // Only interaction type 4 marks the ad as downloadable; every other type writes "0"
        // instead of leaving the flag unset.
        setIsdownload(entity.getInteractionType() == 4 ? "1" : "0");
        String desc = entity.getDescription();
        String title = entity.getTitle();
        String[] sequence = AdUtils.arrangeTitleAndDesc(title, desc);
        setTopic(sequence[1]);
        setDesc(sequence[0]);
        setLocalThirdPartyAdEntity(entity);

        String source = entity.getSource();
        setSource(TextUtils.isEmpty(source) ? SdkUtils.getStringRes(R.string.fc) : source);
        setLocalAdType(3);
        setLocalAdSource(9);
        // Image mode 5 gives data type 8 and every other mode gives 9, so a mode-5 ad carries a
        // data type but no images from the branches above.
        setDatatype(entity.getImageMode() == 5 ? 8 : 9);
        setIsThirdAd(true);
        setIsadv("1");
        setIsshowadvlabel("1");

        String url = AdReflectionUtils.extractFeedAdValue(entity);
        setUrl(url);
    }

}
