package cn.sellavik.view.add;

/**
 * Told when a wheel's current item moves from oldValue to newValue. It is the wheel listener of
 * cn.sellavik.widgth under the name the address form uses.
 */
public interface OnWheelChangedListener extends cn.sellavik.widgth.OnWheelChangedListener {
}
