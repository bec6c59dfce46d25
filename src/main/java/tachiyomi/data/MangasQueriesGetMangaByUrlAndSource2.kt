package tachiyomi.data

import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * Default row mapper for this query. It passes the 22 decoded values to Mangas unchanged and in
 * column order, so p1 is id and p22 is next_fetch.
 */
private object MangasQueriesGetMangaByUrlAndSource2 : Function22<Long, Long, String, String?, String?, String?, List<String>?, String, Long, String?, Boolean, Long?, Long?, Boolean, Long, Long, Long, Long, UpdateStrategy, Long, Long, Long?, Mangas> {
  override fun invoke(
    p1: Long,
    p2: Long,
    p3: String,
    p4: String?,
    p5: String?,
    p6: String?,
    p7: List<String>?,
    p8: String,
    p9: Long,
    p10: String?,
    p11: Boolean,
    p12: Long?,
    p13: Long?,
    p14: Boolean,
    p15: Long,
    p16: Long,
    p17: Long,
    p18: Long,
    p19: UpdateStrategy,
    p20: Long,
    p21: Long,
    p22: Long?,
  ): Mangas = Mangas(
    p1, 
    p2, 
    p3, 
    p4, 
    p5, 
    p6, 
    p7, 
    p8, 
    p9, 
    p10, 
    p11, 
    p12, 
    p13, 
    p14, 
    p15, 
    p16, 
    p17, 
    p18, 
    p19, 
    p20, 
    p21, 
    p22
  )
}
