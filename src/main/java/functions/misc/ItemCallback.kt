package functions.misc

/** Callback of one emitted item (RxSuccessConsumer kinds 0, 1 and the default): receives the item. */
interface ItemCallback : (Any?) -> Unit
