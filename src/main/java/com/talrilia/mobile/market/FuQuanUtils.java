/*
 * Builds rescaled copies of a K-line list so that prices run on continuously across bars whose
 * lastClose differs from the previous bar's close. A running ratio is multiplied by the previous
 * close divided by the current lastClose at each bar. getLaterFuQuan applies that ratio directly,
 * so the first bar stays unchanged, while getFrontFuQuan divides it by the final ratio, so the
 * last bar stays unchanged. Only close, lastClose, open, high and low are scaled; the other fields
 * are copied, and the input list is not modified.
 */
package com.talrilia.mobile.market;

import com.talrilia.mobile.FundDetails.data.KLineModel;

import java.util.ArrayList;
import java.util.List;

public class FuQuanUtils {
	public static List<KLineModel> getLaterFuQuan(List<KLineModel> kLineModelList) {
		List<KLineModel> laterFuQuanKModelList = new ArrayList<KLineModel>();
		float ratioFuQuan = 1;
		KLineModel mKLineModel, newsKLineModel;
		for (int i = 0; i < kLineModelList.size(); i++) {
			mKLineModel = kLineModelList.get(i);
			if (i > 0) {
				// Bars with lastClose of 0 or less are skipped, which avoids division by zero and
				// carries the ratio over unchanged.
				if (mKLineModel.getLastClose() > 0) {
					long close = kLineModelList.get(i - 1).getLastClose();
					// The previous bar's lastClose stands in when its close is 0 or less.
					if (kLineModelList.get(i - 1).getClose() > 0) {
						close = kLineModelList.get(i - 1).getClose();
					}
					// For example, with a previous close of 100 and a current lastClose of 50, the
					// ratio goes from 1 to 2, so a close of 55 becomes 110.
					ratioFuQuan = ratioFuQuan * close / mKLineModel.getLastClose();
				}
			}
			newsKLineModel = new KLineModel();
			// The (long) cast truncates toward zero; for example, 33 scaled by 1.5 gives 49.
			newsKLineModel.setClose((long)(mKLineModel.getClose() * ratioFuQuan));
			newsKLineModel.setLastClose((long)(mKLineModel.getLastClose() * ratioFuQuan));
			newsKLineModel.setOpen((long)(mKLineModel.getOpen() * ratioFuQuan));
			newsKLineModel.setHigh((long)(mKLineModel.getHigh() * ratioFuQuan));
			newsKLineModel.setLow((long)(mKLineModel.getLow() * ratioFuQuan));
			newsKLineModel.setAmount(mKLineModel.getAmount());
			newsKLineModel.setAvePrice(mKLineModel.getAvePrice());
			newsKLineModel.setPrice(mKLineModel.getPrice());
			newsKLineModel.setPriceWeight(mKLineModel.getPriceWeight());
			newsKLineModel.setRg(mKLineModel.getRg());
			newsKLineModel.setTime(mKLineModel.getTime());
			newsKLineModel.setVolume(mKLineModel.getVolume());
			laterFuQuanKModelList.add(newsKLineModel);
		}
		return laterFuQuanKModelList;
	}

	/**
	 * The first loop only computes the final ratio using the same rule; the second loop repeats it
	 * and divides by that final ratio.
	 */
	public static List<KLineModel> getFrontFuQuan(List<KLineModel> kLineModelList) {
		List<KLineModel> frontFuQuanKModelList = new ArrayList<KLineModel>();
		float ratioFuQuan = 1;
		float newsRatioFuQuan = 1;
		KLineModel mKLineModel, newsKLineModel;
		for (int i = 0; i < kLineModelList.size(); i++) {
			mKLineModel = kLineModelList.get(i);
			if (i > 0) {
				if (mKLineModel.getLastClose() > 0) {
					long close = kLineModelList.get(i - 1).getLastClose();
					if (kLineModelList.get(i - 1).getClose() > 0) {
						close = kLineModelList.get(i - 1).getClose();
					}
					newsRatioFuQuan = newsRatioFuQuan * close / mKLineModel.getLastClose();
				}
			}
		}
		for (int i = 0; i < kLineModelList.size(); i++) {
			mKLineModel = kLineModelList.get(i);
			if (i > 0) {
				if (mKLineModel.getLastClose() > 0) {
					long close = kLineModelList.get(i - 1).getLastClose();
					if (kLineModelList.get(i - 1).getClose() > 0) {
						close = kLineModelList.get(i - 1).getClose();
					}
					ratioFuQuan = ratioFuQuan * close / mKLineModel.getLastClose();
				}
			}
			newsKLineModel = new KLineModel();
			// With the earlier example, the final ratio is 2, so bar 0 with close 100 becomes 50
			// and the last bar with close 55 stays 55.
			newsKLineModel.setClose((long)(mKLineModel.getClose() * ratioFuQuan / newsRatioFuQuan));
			newsKLineModel.setLastClose((long)(mKLineModel.getLastClose() * ratioFuQuan / newsRatioFuQuan));
			newsKLineModel.setOpen((long)(mKLineModel.getOpen() * ratioFuQuan / newsRatioFuQuan));
			newsKLineModel.setHigh((long)(mKLineModel.getHigh() * ratioFuQuan / newsRatioFuQuan));
			newsKLineModel.setLow((long)(mKLineModel.getLow() * ratioFuQuan / newsRatioFuQuan));
			newsKLineModel.setAmount(mKLineModel.getAmount());
			newsKLineModel.setAvePrice(mKLineModel.getAvePrice());
			newsKLineModel.setPrice(mKLineModel.getPrice());
			newsKLineModel.setPriceWeight(mKLineModel.getPriceWeight());
			newsKLineModel.setRg(mKLineModel.getRg());
			newsKLineModel.setTime(mKLineModel.getTime());
			newsKLineModel.setVolume(mKLineModel.getVolume());
			frontFuQuanKModelList.add(newsKLineModel);
		}
		return frontFuQuanKModelList;
	}
}
