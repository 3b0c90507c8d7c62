package in.tml.and.follokareena;

/**
 * Implemented by any Activity that fetches or posts Facebook comments; resultcode is 1 on
 * success, 2 when Facebook returned an error (post only) and 0 on a failure.
 */
interface FBCommentResult
{
	/**
	 * A fetch reports only 1 or 0; 2 comes from a post.
	 */
	public void onFBCommentCompleted(int resultcode);
}
