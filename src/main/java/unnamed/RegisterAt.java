package unnamed;

/**
 * The pair of lifecycle callbacks between which a ReceiverRegistration receiver is registered.
 */
public enum RegisterAt {
    OnCreateOnDestroy, OnStartOnStop, OnResumeOnPause, OnAttachOnDetach
}
