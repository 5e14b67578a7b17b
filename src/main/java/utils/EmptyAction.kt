package utils

/**
 * Stands in the billing observer's `?:` branch when the weakly held context is gone; it does nothing.
 */
class EmptyAction
