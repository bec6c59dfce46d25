package tachiyomi.data

/**
 * Wraps source and count, in that order, as GetSourceIdWithFavoriteCount.
 */
private object MangasQueriesGetSourceIdWithFavoriteCount2 : Function2<Long, Long, GetSourceIdWithFavoriteCount> {
  override fun invoke(p1: Long, p2: Long): GetSourceIdWithFavoriteCount =
      GetSourceIdWithFavoriteCount(
    p1, 
    p2
  )
}
