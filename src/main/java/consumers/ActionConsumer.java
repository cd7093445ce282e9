/*
 * Adapts many unrelated one-argument operations to java.util.function.Consumer. The constructor
 * fixes a target object and a kind, and accept applies the operation that kind selects to the
 * target and the incoming value. Most cases cast both and make one call, such as adding a
 * suppressed exception, a file filter, a directory observer, an enum constant or a method to a
 * list, appending to a builder or printing a line. Cases 0, 6, 7 and 12 reach members by name
 * through PrivateMembers. Any kind not listed counts how often each value is seen.
 */
package consumers;

import app.reflect.PrivateMembers;

import MessageFormatter.StringFormatter;

import android.location.Location;

import androidx.appcompat.widget.o_2;

import com.pusher.client.Pusher;
import com.pusher.client.channel.PusherEvent;

import text.Counter;

import factory.NewInstanceFunction;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.ArchUtils;
import org.apache.commons.lang3.CharSet;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.arch.Processor;
import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.text.StrBuilder;
import org.apache.commons.text.TextStringBuilder;
import org.apache.commons.text.diff.CommandVisitor;
import org.apache.commons.text.diff.EditCommand;
import org.jsoup.parser.Tag;

public final class ActionConsumer implements Consumer {

   public final int kind;
   /**
    * Cast in accept to the type its kind needs; a target that does not match its kind fails with
    * ClassCastException.
    */
   public final Object target;

   public ActionConsumer(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }


   @Override
   public final void accept(Object value) {
      Object target = this.target;
      switch (kind) {
         case 0:
            // Calls handleEvent on the Pusher target by name, passing value as its PusherEvent
            // argument.
            PrivateMembers.call(target, Pusher.class, "handleEvent", PusherEvent.class, value);
            return;
         case 1:
            ((Exception)target).addSuppressed((IOException)value);
            return;
         case 2:
            ((IOException)target).addSuppressed((IOException)value);
            return;
         case 3:
            ((AndFileFilter)target).addFileFilter((IOFileFilter)value);
            return;
         case 4:
            ((OrFileFilter)target).addFileFilter((IOFileFilter)value);
            return;
         case 5:
            ((FileAlterationMonitor)target).addObserver((FileAlterationObserver)value);
            return;
         case 6: {
            String str = (String) value;
            // Reads the static ARCH_TO_PROCESSOR field, so the put below changes the map held
            // there.
            Map<String, Processor> hashMap = (Map<String, Processor>) PrivateMembers.get(null, ArchUtils.class, "ARCH_TO_PROCESSOR");
            // A name already present is rejected, not overwritten: adding the same string twice
            // throws on the second call.
            if (hashMap.containsKey(str)) {
               throw new IllegalStateException(StringFormatter.concatenate("Key ", str, " already exists in processor map"));
            }

            hashMap.put(str, (Processor) target);
            return;
         }
         case 7:
            PrivateMembers.call(target, CharSet.class, "add", String.class, value);
            return;
         case 8:
            Enum constant = (Enum)value;
            // A null value fails here with this message before the set sees it.
            Objects.requireNonNull(constant, "null elements not permitted");
            ((EnumSet)target).add(constant);
            return;
         case 9:
            // The commons-lang accept helpers in cases 9 and 17 run a consumer that may throw
            // checked exceptions and rethrow those exceptions unchecked.
            Functions.accept((Functions.FailableConsumer)target, value);
            return;
         case 10:
            BackgroundInitializer backgroundInitializer = (BackgroundInitializer)value;
            // An executor already set on the initializer is kept, and target is used only when
            // none is set; start runs in both cases.
            if (backgroundInitializer.getExternalExecutor() == null) {
               backgroundInitializer.setExternalExecutor((ExecutorService) target);
            }

            backgroundInitializer.start();
            return;
         case 11:
            ((StrBuilder)target).append(value);
            return;
         case 12: {
            Tag tag = (Tag)value;
            Map<String, Tag> hashMap = (Map<String, Tag>) PrivateMembers.get(null, Tag.class, "Tags");
            // Sets the tag's namespace field to the key of the target map entry.
            PrivateMembers.set(tag, Tag.class, "namespace", (String)((Map.Entry)target).getKey());
            return;
         }
         case 13:
            ((androidx.core.util.Consumer)target).accept((Location)value);
            return;
         case 14:
            ((PrintStream)target).println((String)value);
            return;
         case 15:
            ((PrintWriter)target).println((String)value);
            return;
         case 16:
            ((Function)target).apply(value);
            return;
         case 17:
            Failable.accept((FailableConsumer<Object, ?>)target, value);
            return;
         case 18:
            ((List)target).add((Method)value);
            return;
         case 19:
            ((org.apache.commons.text.StrBuilder)target).append(value);
            return;
         case 20:
            ((TextStringBuilder)target).append(value);
            return;
         case 21:
            ((EditCommand)value).accept((CommandVisitor)target);
            return;
         // Every kind not matched above, including negative ones, lands here. It gets or creates
         // the Counter mapped to value in target's map a through computeIfAbsent, then adds one,
         // so each accept of an equal value raises that counter's count by one.
         default:
            ((Counter)((o_2)target).a.computeIfAbsent(value, new NewInstanceFunction(12))).count += 1;
      }
   }
}
