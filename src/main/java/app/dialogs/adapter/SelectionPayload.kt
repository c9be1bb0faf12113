package app.dialogs.adapter

/**
 * Payload for a single-choice row whose checked state alone changed, so the row rebinds just its
 * radio button instead of the whole item.
 */
enum class SelectionPayload {
  CHECKED,
  UNCHECKED,
}
