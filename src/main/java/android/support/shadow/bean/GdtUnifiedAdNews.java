/*
 * Converts a NativeUnifiedADData ad into a NewsEntity for a news list, with the same mapping as
 * GdtAdNews: thumbnails, a 1280x720 large image, title and description ordered by
 * AdUtils.arrangeTitleAndDesc, a fixed logo and source, and third-party ad flags. It differs in
 * two ways: the data type depends on the pattern type, and the entity's url is pulled from the ad
 * object through AdReflectionUtils.extractUnifiedAdValue.
 */
package android.support.shadow.bean;

import android.support.shadow.utils.AdReflectionUtils;
import android.support.shadow.utils.AdUtils;

import com.android.adsdk.config.SdkUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selritro.busniess.news.newsstream.bean.ADLogoImg;
import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

public class GdtUnifiedAdNews extends NewsEntity {

    public GdtUnifiedAdNews(NativeUnifiedADData ad) {
        fromNativeAd(ad);
    }

    /**
     * 从广告对象转换实体
     */
    private void fromNativeAd(NativeUnifiedADData entity) {

        int patternType = entity.getAdPatternType();
        List<Image> mImglist = new ArrayList<>();
        // Only pattern type 3 reads the image list; other types, and a type-3 ad with a null or
        // empty list, get one 360x240 thumbnail from getImgUrl.
        if (patternType == 3) {
            List<String> images = entity.getImgList();
            // Only lists with three or more images get three thumbnails. A list of one or two
            // images gets just the first one.
            if (images != null && images.size() >= 3) {
                for (int i = 0; i < images.size() && i < 3; i++) {
                    mImglist.add(new Image(360, 240, images.get(i)));
                }
            } else if (images != null && images.size() > 0) {
                mImglist.add(new Image(360, 240, images.get(0)));
            } else {
                mImglist.add(new Image(360, 240, entity.getImgUrl()));
            }
        } else {
            mImglist.add(new Image(360, 240, entity.getImgUrl()));
        }
        setMiniimg(mImglist);
        String bigImg = entity.getImgUrl();
        List<Image> mLbimgList = new ArrayList<>();
        Image image = new Image(1280, 720, bigImg);
        mLbimgList.add(image);
        setLbimg(mLbimgList);
        setAdtype(0);
        String[] sequence = AdUtils.arrangeTitleAndDesc(entity.getTitle(), entity.getDesc());
        setTitle(sequence[1]);
        setTopic(sequence[1]);
        setDesc(sequence[0]);
        setTitledisplay("01000000");
        setIsshowadvlabel("1");
        setAdIcon(entity.getIconUrl());
        ADLogoImg logoimg = new ADLogoImg();
        logoimg.setImgheight(14);
        logoimg.setImgwidth(17);
        logoimg.setSrc("R.drawable.gdt");
        setLogoimg(logoimg);
        setSource(SdkUtils.getStringRes(R.string.dd));
        setLocalThirdPartyAdEntity(entity);
        setLocalAdType(3);

        setIsadv("1");
        setAdsource("gdtsdk");
        setLocalAdSource(2);
        // Pattern type 2 maps to data type 1; every other pattern type, including 3, maps to 2.
        setDatatype(patternType == 2 ? 1 : 2);
        setIsThirdAd(true);
        if (entity.isAppAd()) {
            setIsdownload("1");
        }

        // The url comes from the reflection helper rather than from a getter on the ad.
        String url = AdReflectionUtils.extractUnifiedAdValue(entity);
        setUrl(url);
    }

}
