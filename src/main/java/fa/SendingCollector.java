package fa;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

public final class SendingCollector implements FlowCollector {
   private final SendChannel channel;

   public SendingCollector(SendChannel channel) {
      this.channel = channel;
   }

   @Override
   public Object emit(Object value, Continuation completion) {
      // Any result other than the suspension marker is replaced by Unit.
      Object result = this.channel.send(value, completion);
      // Passes the suspension marker through
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED()?result:Unit.INSTANCE;
   }
}
