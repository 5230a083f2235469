/*
 * Wraps a NativeExpressADView as a NewsEntity by setting only the third-party ad flags and storing
 * the view; the title is copied only when the view has bound data, and otherwise stays unset.
 */
package android.support.shadow.bean;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

public class GdtTemplateAdNews extends NewsEntity {

	public GdtTemplateAdNews(NativeExpressADView ad) {
		fromNativeAd(ad);
	}

	/**
	 * 从广告对象转换实体
	 */
	private void fromNativeAd(NativeExpressADView entity) {
		setIsThirdAd(true);
		setLocalAdType(3);

		setAdsource("gdtsdk");// 广告来源
		setIsadv("1");// 是否是广告标志
		setLocalAdSource(2);
		setLocalThirdPartyAdEntity(entity);
		
		if (entity.getBoundData() != null) {
			setTitle(entity.getBoundData().getTitle());
		}
	}


}
