package in.tml.and.follokareena;

/*Facebook share results */
interface FBShareResult{
	
	/**
	 * result is always 1 from FBShare, whether or not the post went through.
	 */
	void onShareCompleted(int result);
	
}
