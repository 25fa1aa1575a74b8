/*
 * Stand-in for androidx.databinding.DataBindingComponent of the data binding runtime (not served):
 * the holder of binding adapters a binding may be given. The app's layouts use none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
