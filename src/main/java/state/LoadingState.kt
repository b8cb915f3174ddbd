/*
 * Enum of two values, LOADING and DISMISS, carrying no data or behavior.
 */
package state

enum class LoadingState {
    LOADING,
    DISMISS
}
