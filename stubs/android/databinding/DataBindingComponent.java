// Stand-in for the data-binding runtime interface of this name: a component of binding adapters.
package android.databinding;

public interface DataBindingComponent {
}
