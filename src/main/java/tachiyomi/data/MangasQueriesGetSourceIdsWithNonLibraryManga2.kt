package tachiyomi.data

/**
 * Wraps source and count, in that order, as GetSourceIdsWithNonLibraryManga.
 */
private object MangasQueriesGetSourceIdsWithNonLibraryManga2 : Function2<Long, Long, GetSourceIdsWithNonLibraryManga> {
  override fun invoke(p1: Long, p2: Long): GetSourceIdsWithNonLibraryManga =
      GetSourceIdsWithNonLibraryManga(
    p1, 
    p2
  )
}
