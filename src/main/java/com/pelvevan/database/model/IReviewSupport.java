package com.pelvevan.database.model;

/**
 * 支持评分评论的对象需要实现此接口
 */
public interface IReviewSupport {

	/**
	 * @return 评论的数量
	 */
	Integer getNumberOfReviews();

	/**
	 * @param numberOfReviews 评论的数量
	 */
	void setNumberOfReviews(Integer numberOfReviews);

	/**
	 * @return 评论的总评分
	 */
	Integer getTotalRating();

	/**
	 * @param totalRating 评论的总评分
	 */
	void setTotalRating(Integer totalRating);

	/**
	 * @return 评论的综合评分，浮点型
	 */
	Double getOverallReviewRating();

	/**
	 * @param overallReviewRating 评论的综合评分，浮点型
	 */
	void setOverallReviewRating(Double overallReviewRating);
}
