/*
 * Holds a list of CarouselInfo entries and a list of RecommendedEntriesInfo entries; the setters
 * store the given list itself, so later changes to that list show through the getter.
 */
package com.velnerel.wochu.beans.index;

import java.util.List;

public class IndexData {

	private List<CarouselInfo> carousel;

	private List<RecommendedEntriesInfo> recommendedEntries;

	public List<CarouselInfo> getCarousel() {
		return carousel;
	}

	public void setCarousel(List<CarouselInfo> carousel) {
		this.carousel = carousel;
	}

	public List<RecommendedEntriesInfo> getRecommendedEntries() {
		return recommendedEntries;
	}

	public void setRecommendedEntries(List<RecommendedEntriesInfo> recommendedEntries) {
		this.recommendedEntries = recommendedEntries;
	}

}
