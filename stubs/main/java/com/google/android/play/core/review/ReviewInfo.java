// Stand-in for Play review's ReviewInfo.
package com.google.android.play.core.review;

public class ReviewInfo {}
