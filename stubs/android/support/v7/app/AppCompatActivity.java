// Stand-in for the old support library's AppCompatActivity (com.android.support:appcompat-v7, which no registry
// serves as a jar): the served ucrop 2.2.0's UCropActivity extends it. It is androidx's AppCompatActivity under
// the old name, as Jetifier would have rewritten it.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
