/*
 * Packs many unrelated tests into one Predicate: kind chooses both the test and the type that
 * target and the argument are cast to. Kinds 0 to 3 and the default call target as a function and
 * unbox the Boolean it returns. Kinds 4 to 14 delegate to Commons IO and Commons Lang types or
 * helpers. A caller must pair each kind with a target and argument of the matching type, or the
 * cast throws ClassCastException when test runs.
 */
package app.actions2;

import app.bindings.ComponentActionLambda;
import app.live.BroadcastDialogAction;

import com.syrino.android.features.content.shared.data.Comment;
import com.syrino.android.features.reactions.data.UserReactionsRepository;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.ThreadUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.reflect.MethodUtils;

public final class FilterPredicate implements Predicate {
    public final int kind;
    public final Object target;

    public FilterPredicate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object obj) {
        boolean z = true;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0: {
                Comment.Companion companion = Comment.Companion;
                // Kinds 0 and 1 behave the same, both delegating to a CommentFilter target.
                return ((Boolean) ((CommentFilter) obj2).invoke(obj)).booleanValue();
            }
            case 1: {
                Comment.Companion companion = Comment.Companion;
                return ((Boolean) ((CommentFilter) obj2).invoke(obj)).booleanValue();
            }
            case 2: {
                UserReactionsRepository userReactionsRepository = UserReactionsRepository.INSTANCE;
                return ((Boolean) ((ComponentActionLambda) obj2).invoke(obj)).booleanValue();
            }
            case 3:
                return ((Boolean) ((ComponentActionLambda) obj2).invoke(obj)).booleanValue();
            case 4:
                // The argument must be a File, and the target IOFileFilter makes the decision.
                return ((IOFileFilter) obj2).accept((File) obj);
            case 5: {
                // Here target is the Path and the argument is the wildcard pattern, the reverse of
                // most kinds. For example, a path ending in a.txt matches the pattern *.txt.
                Path path2 = (Path) obj2;
                String pattern = (String) obj;
                // A path with no file name gives a null name here rather than the text "null",
                // because null is passed as the default.
                return FilenameUtils.wildcardMatch(Objects.toString(path2.getFileName(), null), pattern);
            }
            case 6:
                // Kinds 6 and 7 are equality tests that look for this exact observer or listener.
                return ((FileAlterationObserver) obj2).equals((FileAlterationObserver) obj);
            case 7:
                return ((FileAlterationListener) obj2).equals((FileAlterationListener) obj);
            case 8: {
                ByteOrderMark bom = (ByteOrderMark) obj;
                Comparator comparator = BOMInputStream.ByteOrderMarkLengthComparator;
                BOMInputStream bOMInputStream = (BOMInputStream) obj2;
                bOMInputStream.getClass();
                // The mark matches when all of its bytes equal the stream's first bytes
                for (int i = 0; i < bom.length(); i++) {
                    // z starts true, so a mark of length 0 always matches. For a 3-byte mark whose
                    // third byte differs from the stream's, the loop exits at i = 2 and returns
                    // false.
                    if (bom.get(i) != bOMInputStream.firstBytes[i]) {
                        z = false;
                        break;
                    }
                }
                return z;
            }
            case 9:
                // True when the target array holds an element equal to the argument.
                return ArrayUtils.contains((Object[]) obj2, obj);
            case 10:
                // Kinds 10 and 13 run a failable predicate; these Commons Lang helpers rethrow any
                // checked exception it throws as an unchecked one.
                return Functions.test((Functions.FailablePredicate) obj2, obj);
            case 11:
                return ((ThreadUtils.ThreadGroupPredicate) obj2).test((ThreadGroup) obj);
            case 12:
                return ((ThreadUtils.ThreadPredicate) obj2).test((Thread) obj);
            case 13:
                return Failable.test((FailablePredicate) obj2, obj);
            case 14: {
                Method method = (Method) obj;
                Comparator comparator2 = MethodUtils.METHOD_BY_SIGNATURE;
                // Target is the wanted argument classes, and true turns on autoboxing, so a target
                // of int matches a parameter of Integer. Arrays of different lengths never match.
                return ClassUtils.isAssignable((Class<?>[]) obj2, method.getParameterTypes(), true);
            }
            default:
                // Every kind above 14 falls through to a BroadcastDialogAction target.
                return ((Boolean) ((BroadcastDialogAction) obj2).invoke(obj)).booleanValue();
        }
    }
}
