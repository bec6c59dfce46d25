package tachiyomi.data

/**
 * Reports the mangas table as changed, so queries reading it get notified after the reset.
 */
private object MangasQueriesResetViewerFlags1 : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("mangas")
  }
}
